/*
 * Maps a request method byte to log text of the form name(number), so 7 gives "Logon(7)".
 */
package com.dalnetix.cintransaction.cinmessage;

/**
 * Display names of request methods for log text.
 */
public class CinRequestMethod
{
	public static String get(byte method)
	{
		String name;
		switch (method)
		{
			case 2: name = "Message"; break;
			case 3: name = "Reply"; break;
			case 4: name = "ReadReply"; break;
			case 7: name = "Logon"; break;
			case 9: name = "Organize"; break;
			case 10: name = "Notify"; break;
			case 12: name = "Typing"; break;
			case 15: name = "Card"; break;
			case 16: name = "Group"; break;
			case 17: name = "GroupMessage"; break;
			case 28: name = "Rtm"; break;
			case 30: name = "Public"; break;
			case 31: name = "PublicMessage"; break;
			case 100: name = "Social"; break;
			// Unlisted bytes return only their signed decimal value, so 50 gives "50" with no
			// brackets.
			default: return String.valueOf(method);
		}
		return name + "(" + method + ")";
	}
}
