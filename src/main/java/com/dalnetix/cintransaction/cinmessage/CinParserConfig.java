/*
 * Holds static parser settings shared by the whole process: a fixed 2 MiB message size limit and a
 * body-printing flag that defaults to true.
 */
package com.dalnetix.cintransaction.cinmessage;

class CinParserConfig
{
	//[Internal Member]
	private static int _maxMessageSize = 1024 * 1024 * 2;
	private static boolean _printBody = true;
	
	public static int getMaxMessageSize()
	{
		return _maxMessageSize;
	}

	public static void setPrintBody(boolean printBody)
	{
		_printBody = printBody;
	}
	
	static boolean printBody()
	{
		return _printBody;
	}
	
	public static void initialize()
	{
		
	}
}
