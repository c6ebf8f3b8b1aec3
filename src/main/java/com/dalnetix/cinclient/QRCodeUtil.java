/*
 * Builds and reads QR code strings. Each string is a CinMessage whose method byte is the QR type
 * and whose headers carry an id (1), a key or channel (2) and a nickname (3). The message is
 * serialized, Base64-encoded and appended to a web server prefix. The readers first call
 * getMsgFromCode, which decodes the text after the last '/'. Most of them catch any exception and
 * return -1 or null instead of throwing.
 */
package com.dalnetix.cinclient;

import com.dalnetix.cinclient.brokers.BaseBroker;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.util.CinBase64;

public class QRCodeUtil {

	private static final byte HEADER_KEY = 2;
	private static final byte HEADER_DEVICE_ID = 1;

	public static final byte QR_TYPE_UNKNOWN = 0;
	public static final byte QR_TYPE_REG = 1;
	public static final byte QR_TYPE_USER = 16;
	public static final byte QR_TYPE_GROUP = 17;

	/**
	 * The user id goes in header 1, and the result is the prefix followed directly by the Base64
	 * text.
	 */
	public static String getUserQRCode(String webServer, long userId) {
		CinMessage msg = new CinMessage(QR_TYPE_USER);
		BaseBroker.addHeader(msg, HEADER_DEVICE_ID, userId);
		return webServer + CinBase64.encode(msg.toBytes());
	}
	
	/**
	 * For a group code, header 1 holds the user id, header 2 the channel id and header 3 the
	 * nickname.
	 */
	public static String getGroupQRCode(String webServer, long userId,long channelId,String nickName) {
		CinMessage msg = new CinMessage(QR_TYPE_GROUP);
		BaseBroker.addHeader(msg, HEADER_DEVICE_ID, userId);
		BaseBroker.addHeader(msg, HEADER_KEY, channelId);
		// nick name header
		BaseBroker.addHeader(msg, (byte) 3, nickName);
		return webServer + CinBase64.encode(msg.toBytes());
	}

	/**
	 * The method byte set when the code was built (16 for a user, 17 for a group) is the type; a
	 * code that cannot be decoded gives QR_TYPE_UNKNOWN.
	 */
	public static byte getQRType(String msg) {
		CinMessage m = getMsgFromCode(msg);
		if (m == null)
			return QR_TYPE_UNKNOWN;
		return m.getMethod();
	}

	// convenient
	public static long getIdFromCode(String msg) {
		// Any exception while decoding the code or reading header 1 gives -1.
		try {
			CinMessage m = getMsgFromCode(msg);
			return m.getHeader(HEADER_DEVICE_ID).getInt64();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1L;
	}


	
	// for group
	public static String getChannelIdFromCode(String msg) {
		// Returns null when header 2 is absent or when decoding fails, and prints nothing.
		try {
			CinMessage m = getMsgFromCode(msg);
			CinHeader h = m.getHeader(HEADER_KEY);
			if (h != null)
				return h.getString();
		} catch (Exception e) {
		}
		return null;
	}

	// for user source
	public static long getSourceIdFromCode(String msg) {
		try {
			CinMessage m = getMsgFromCode(msg);
			return m.getHeader(HEADER_DEVICE_ID).getInt64();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1L;
	}

	// for group nick_name
	public static String getUserNameFromCode(String msg) {
		try {
			CinMessage m = getMsgFromCode(msg);
			return m.getHeader((byte) 3).getString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For example, "host/path/XYZ" decodes only "XYZ", while a code with no '/' is decoded whole.
	 * Any failure returns null, which the callers above turn into their own fallback values.
	 */
	public static CinMessage getMsgFromCode(String code) {
		try {
			String[] s = code.split("/");
			byte[] b = CinBase64.decode(s[s.length - 1]);
			return CinMessageReader.parse(b);
		} catch (Exception e) {
		}
		return null;

	}

	/**
	 * Unlike the code-string readers, this method and the next catch nothing, so an exception
	 * reaches the caller.
	 */
	public static String getKeyFromQRMsg(CinMessage msg) {
		return msg.getHeader(HEADER_KEY).getString();
	}

	public static String getDeviceIdFromQRMsg(CinMessage msg) {
		return msg.getHeader(HEADER_DEVICE_ID).getString();
	}

	/**
	 * Reads the same header as getChannelIdFromCode but prints the stack trace on failure.
	 */
	public static String getChinnel(String msg) {
		try {
			CinMessage m = getMsgFromCode(msg);

			return m.getHeader(HEADER_KEY).getString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


}
