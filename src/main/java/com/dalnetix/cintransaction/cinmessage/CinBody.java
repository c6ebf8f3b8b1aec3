package com.dalnetix.cintransaction.cinmessage;

/**
 * A body: raw bytes written after the headers with the Body type byte and a 2-byte length.
 */
public class CinBody
{
	private byte[] _value;

	public CinBody(byte[] value)
	{
		// null becomes an empty array, so the length and string methods never see null.
		_value = value == null ? new byte[0] : value;
	}

	public CinBody(String value)
	{
		this(value == null ? null : value.getBytes(CinHeader.UTF8));
	}

	public byte getType()
	{
		return CinHeaderType.Body;
	}

	public byte[] getValue()
	{
		return _value;
	}

	public int getValueLength()
	{
		return _value.length;
	}

	public String getString()
	{
		return new String(_value, CinHeader.UTF8);
	}

	public String getHexString()
	{
		return CinHeader.hex(_value);
	}

	@Override
	public String toString()
	{
		// The content is printed only when CinParserConfig allows it; otherwise just the size, as
		// in "[12 bytes]".
		return "Body : " + (CinParserConfig.printBody() ? getString() : "[" + _value.length + " bytes]") + "\r\n";
	}

	public String toHexString()
	{
		return "Body : " + getHexString() + "\r\n";
	}
}
