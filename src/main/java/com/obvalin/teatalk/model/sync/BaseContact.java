/*
 * Holds only a private contact id that defaults to zero and has no accessors.
 */
package com.obvalin.teatalk.model.sync;

public class BaseContact
{

	private long contactId = 0;

}
