/*
 * Names the response code bytes and turns a code into log text. The codes are 0x80 and above, so
 * they are negative as Java bytes; get masks them with 0xFF to print them unsigned. For example,
 * OK gives "OK(0x80)", and an unlisted 0x90 gives "144".
 */
package com.dalnetix.cintransaction.cinmessage;

/**
 * Display names of response codes for log text.
 */
public class CinResponseCode
{
	public static final byte OK = (byte) 0x80;
	public static final byte NotAvailable = (byte) 0x81;
	public static final byte Error = (byte) 0x82;
	public static final byte Busy = (byte) 0x83;
	public static final byte NotExist = (byte) 0x84;
	public static final byte NotSupport = (byte) 0x85;
	public static final byte NeedVerifycation = (byte) 0x86;
	public static final byte Trying = (byte) 0xB0;
	public static final byte Processing = (byte) 0xB1;
	public static final byte Pending = (byte) 0xB2;
	public static final byte ClientOffLine = (byte) 0xFD;
	public static final byte Unknown = (byte) 0xFE;

	public static String get(byte code)
	{
		String name;
		switch (code)
		{
			case OK: name = "OK"; break;
			case NotAvailable: name = "NotAvailable"; break;
			case Error: name = "Error"; break;
			case Busy: name = "Busy"; break;
			case NotExist: name = "NotExist"; break;
			case NotSupport: name = "NotSupport"; break;
			case NeedVerifycation: name = "NeedVerifycation"; break;
			case Trying: name = "Trying"; break;
			case Processing: name = "Processing"; break;
			case Pending: name = "Pending"; break;
			case ClientOffLine: name = "ClientOffLine"; break;
			case Unknown: name = "Unknown"; break;
			default: return String.valueOf(code & 0xFF);
		}
		// The hex digits are upper-cased, so Trying prints as "Trying(0xB0)" rather than
		// "Trying(0xb0)".
		return name + "(0x" + Integer.toHexString(code & 0xFF).toUpperCase() + ")";
	}
}
