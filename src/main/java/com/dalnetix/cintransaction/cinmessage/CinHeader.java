package com.dalnetix.cintransaction.cinmessage;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * One header: a type byte and up to 255 value bytes. Numbers are minimal little-endian bytes.
 */
public class CinHeader
{
	static final Charset UTF8 = Charset.forName("UTF-8");
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private byte _type;
	private byte[] _value;

	public CinHeader(byte type, byte[] value)
	{
		_type = type;
		setValue(value);
	}

	public CinHeader(byte type, byte value)
	{
		this(type, new byte[] { value });
	}

	public CinHeader(byte type, int value)
	{
		this(type, (long) value);
	}

	public CinHeader(byte type, Long value)
	{
		// A null Long throws NullPointerException on unboxing.
		this(type, value.longValue());
	}

	public CinHeader(byte type, long value)
	{
		_type = type;
		setInt64(value);
	}

	public CinHeader(byte type, String value)
	{
		this(type, value == null ? null : value.getBytes(UTF8));
	}

	public byte getType()
	{
		return _type;
	}

	public boolean isTypeOf(byte type)
	{
		return _type == type;
	}

	public byte[] getValue()
	{
		return _value;
	}

	/** The length goes on the wire in one byte, so longer values are clipped to 255 bytes. */
	public void setValue(byte[] value)
	{
		if (value == null)
			value = new byte[0];
		// A 300-byte value keeps its first 255 bytes.
		_value = value.length > 255 ? Arrays.copyOf(value, 255) : value;
	}

	public int getValueLength()
	{
		return _value.length;
	}

	public boolean isNotNullValue()
	{
		// Every constructor goes through setValue or setInt64, so _value is never null here and
		// only the length matters.
		return _value != null && _value.length > 0;
	}

	/** Unsigned little-endian value of the first 8 bytes at most; 0 when empty. */
	public long getInt64()
	{
		long n = 0;
		// & 0xFF stops sign extension and bytes past 8 are ignored: [0x34, 0x12] gives 0x1234 =
		// 4660.
		int count = Math.min(_value.length, 8);
		for (int i = 0; i < count; i++)
			n |= (_value[i] & 0xFFL) << (i * 8);
		return n;
	}

	public void setInt64(long n)
	{
		// Count is 8 minus the whole zero bytes on top: 0x1234 has 51 leading zero bits, 51/8 = 6,
		// so 2 bytes, 34 12. 0 still takes one byte; negative values take 8.
		int count = n == 0 ? 1 : 8 - Long.numberOfLeadingZeros(n) / 8;
		byte[] b = new byte[count];
		for (int i = 0; i < count; i++)
			b[i] = (byte) (n >>> (i * 8));
		_value = b;
	}

	public String getString()
	{
		return new String(_value, UTF8);
	}

	public String getHexString()
	{
		return hex(_value);
	}

	static String hex(byte[] b)
	{
		char[] c = new char[b.length * 2];
		for (int i = 0; i < b.length; i++)
		{
			// >> on a byte sign-extends, and & 0x0F keeps just the nibble, so 0xAB gives "AB".
			c[i * 2] = HEX[(b[i] >> 4) & 0x0F];
			c[i * 2 + 1] = HEX[b[i] & 0x0F];
		}
		return new String(c);
	}

	/** Log text; with secure set, password, token and credential values are hidden. */
	public String toString(boolean secure)
	{
		String name = CinHeaderType.get(_type);
		StringBuilder sb = new StringBuilder();
		sb.append(name != null ? name : String.valueOf(_type & 0xFF)).append(" : ");
		// Values of 8 bytes or fewer print as number and hex, so short text also shows as a
		// number.
		if (secure && (_type == CinHeaderType.Password || _type == CinHeaderType.Token || _type == CinHeaderType.Credential))
			sb.append("******");
		else if (_value.length <= 8)
			sb.append(getInt64()).append(" [").append(getHexString()).append(']');
		else
			sb.append(getString());
		return sb.append("\r\n").toString();
	}

	@Override
	public String toString()
	{
		// Plain toString hides secrets by default.
		return toString(true);
	}
}
