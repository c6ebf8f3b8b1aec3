/*
 * Checked exception signalling that CIN protocol data could not be converted; the default message
 * says so.
 */
package com.dalnetix.cintransaction.cinmessage;

/**
 * CIN協議解析異常
 */
public final class CinParseException extends Exception
{	
	private static final long serialVersionUID = -4995083073131043805L;
	
	public CinParseException()
	{
		super("协议转换出错");
	}

	public CinParseException(String message)
	{
		super(message);
	}
}
