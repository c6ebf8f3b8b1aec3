/*
 * Public-field record of an id, md5, mobile number and integer status.
 */
package com.obvalin.teatalk.model.sync;

public class FavorContact
{
	public int id;

	/** md5 */
	public String md5;

	/** mobile */
	public String mobile;

	public int status;

}
