package com.dalnetix.cintransaction.cinmessage;

import java.util.Arrays;

/**
 * Decodes one whole encoded message: method byte, headers and bodies up to the End byte.
 */
public class CinMessageReader
{
	/** Returns null when the bytes are not one message; a missing trailing End byte is allowed. */
	public static CinMessage parse(byte[] data)
	{
		if (data == null || data.length == 0)
			return null;
		// The retry appends one zero byte and must then end exactly at the new length; otherwise
		// the result is null.
		if (measure(data, 0, data.length) < 0)
		{
			data = Arrays.copyOf(data, data.length + 1);
			if (measure(data, 0, data.length) != data.length)
				return null;
		}
		return build(data, 0);
	}

	/** Length of the complete message that starts at off, or -1 if it does not end before end. */
	static int measure(byte[] data, int off, int end)
	{
		// The byte at off is the method, so scanning starts after it.
		int p = off + 1;
		while (p < end)
		{
			byte type = data[p++];
			if (type == CinHeaderType.End)
				return p - off;
			if (type == CinHeaderType.Body)
			{
				// Body length is 2 bytes little-endian: 0x05 0x01 means 5 + 256 = 261 bytes.
				if (p + 2 > end)
					return -1;
				// A length that runs past end leaves p at or beyond end, so the loop exits with
				// -1.
				p += 2 + ((data[p] & 0xFF) | (data[p + 1] & 0xFF) << 8);
			}
			else
			{
				// Other headers have a single length byte, so a value is at most 255 bytes.
				if (p + 1 > end)
					return -1;
				p += 1 + (data[p] & 0xFF);
			}
		}
		return -1;
	}

	/** Builds the message at off; measure must have found it complete. */
	static CinMessage build(byte[] data, int off)
	{
		byte method = data[off];
		// Bytes 0x00 to 0x7F make a request. 0x80 and up are negative in Java and make a response.
		CinMessage msg = method >= 0 ? new CinRequest(method) : new CinResponse(method);
		int p = off + 1;
		byte type;
		while ((type = data[p++]) != CinHeaderType.End)
		{
			if (type == CinHeaderType.Body)
			{
				int len = (data[p] & 0xFF) | (data[p + 1] & 0xFF) << 8;
				p += 2;
				msg.addBody(new CinBody(Arrays.copyOfRange(data, p, p + len)));
				p += len;
			}
			else
			{
				int len = data[p++] & 0xFF;
				msg.addHeader(new CinHeader(type, Arrays.copyOfRange(data, p, p + len)));
				p += len;
			}
		}
		return msg;
	}
}
