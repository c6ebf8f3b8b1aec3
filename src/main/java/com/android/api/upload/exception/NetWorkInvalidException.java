package com.android.api.upload.exception;

/**
 * Thrown when a connection is attempted while no network is available.
 */
public class NetWorkInvalidException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetWorkInvalidException(String msg) {
		super(msg);
	}
}
