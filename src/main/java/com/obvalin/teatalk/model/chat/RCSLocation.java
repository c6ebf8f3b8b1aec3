package com.obvalin.teatalk.model.chat;

import java.io.Serializable;

/**
 * Plain serializable holder. Keep serialVersionUID fixed so stored instances still deserialize.
 */
public class RCSLocation implements Serializable {

	private static final long serialVersionUID = -282094091165964845L;
	public double latitude;
	public double longitude;
	public String address;
}
