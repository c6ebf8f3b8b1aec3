/*
 * Appends incoming bytes to a growable buffer and cuts out each complete message, using
 * CinMessageReader.measure for its length and build to decode it. Bytes of an unfinished message
 * stay at the start of the buffer for the next call. Bad input, or a leftover larger than the
 * configured maximum, clears the buffer and throws.
 */
package com.dalnetix.cintransaction.cinmessage;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Splits a byte stream into messages. Bytes of an unfinished message are kept for the next call.
 */
public class CinMessageParser
{
	private byte[] _buffer = new byte[8192];
	private int _length;

	public static void initialize()
	{
		CinParserConfig.initialize();
	}

	public LinkedList<CinMessage> parse(byte[] data, int length) throws CinParseException
	{
		if (data == null || length < 0 || length > data.length)
		{
			reset();
			throw new CinParseException("bad input length " + length);
		}
		// The buffer at least doubles, so an 8192-byte buffer holding 8000 bytes that receives 500
		// more grows to 16384.
		if (_length + length > _buffer.length)
			_buffer = Arrays.copyOf(_buffer, Math.max(_buffer.length * 2, _length + length));
		System.arraycopy(data, 0, _buffer, _length, length);
		_length += length;

		LinkedList<CinMessage> messages = new LinkedList<CinMessage>();
		int off = 0;
		int n;
		// measure returns -1 for a partial message, which ends the loop and leaves those bytes in
		// the buffer.
		while (off < _length && (n = CinMessageReader.measure(_buffer, off, _length)) > 0)
		{
			messages.add(CinMessageReader.build(_buffer, off));
			off += n;
		}
		// Shifts the unfinished tail to index 0 so the next call appends right after it.
		_length -= off;
		System.arraycopy(_buffer, off, _buffer, 0, _length);
		if (_length > CinParserConfig.getMaxMessageSize())
		{
			reset();
			throw new CinParseException("message larger than " + CinParserConfig.getMaxMessageSize());
		}
		return messages;
	}

	private void reset()
	{
		_buffer = new byte[8192];
		_length = 0;
	}
}
