/*
 * Models one CIN protocol message: a method or response-code byte, an ordered list of typed
 * headers and a list of bodies, which toByteBuffer writes out as one flat byte frame. addHeader
 * puts every header in the list and also caches the From, To, CallId, Csequence and Event headers
 * in public fields, which getKey and isEvent read. removeHeader clears those cached fields again,
 * so headers should be added and removed through these methods rather than by editing the list
 * that getHeaders returns.
 */
package com.dalnetix.cintransaction.cinmessage;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 抽象的數據包
 */

public class CinMessage
{
	public CinHeader To;
    public CinHeader From;
    public CinHeader CallId;
    public CinHeader Csequence;
    public CinHeader Event;
    public CinHeader Fpid;
    public CinHeader Tpid; 
	private byte _method;
	private CinMessageType _messageType;
	private ArrayList<CinHeader> _headers;
	private ArrayList<CinBody> _bodys;
	
	public CinMessage(byte method)
	{
		_method = method;
		// The byte is sign-extended, so OR with 127 gives 127 only when the high bit is clear:
		// method 5 gives 127, a request, while (byte)0x80, which is -128, gives -1, a response.
		_messageType = ((_method| 127) == 127) ? CinMessageType.CinRequest : CinMessageType.CinResponse;
		_headers = new ArrayList<CinHeader>();
		_bodys = new ArrayList<CinBody>();
	}
	
	public void addBody(CinBody body)
	{
		if(body != null)
			_bodys.add(body);
	}

	public void addBody(byte[] body)
	{
		if(body != null)
			_bodys.add(new CinBody(body));
	}
	
	public void addBodys(ArrayList<CinBody> bodys)
	{
		for (CinBody body : bodys)
			_bodys.add(body);
	}
	
	public void addHeader(CinHeader header)
	{
		if(header != null)
		{
			byte type = header.getType();
			// A later header of a cached type replaces the field, but the earlier one stays in the
			// list, so getHeader still returns the first one.
			switch (type)
			{
				case CinHeaderType.From:
					_headers.add(header);
					this.From = header;
					break;
				case CinHeaderType.To:
					_headers.add(header);
					this.To = header;
					break;
				case CinHeaderType.CallId:
					_headers.add(header);
					this.CallId = header;
					break;
				case CinHeaderType.Csequence:
					_headers.add(header);
					this.Csequence = header;
					break;
				case CinHeaderType.Event:
					_headers.add(header);
					this.Event = header;
					break;
				default:
					_headers.add(header);
					break;
			}
		}
	}

	public CinBody getBody()
	{
		try
		{
			// An empty list makes get throw, and that is turned into a null result.
			return _bodys.get(0);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public ArrayList<CinBody> getBodys()
	{
		return _bodys;
	}

	public CinHeader getHeader(byte type)
	{
		CinHeader result = null;
		for (CinHeader header : _headers)
		{
			if (header.getType() == type)
			{
				result = header;
				break;
			}
		}
		return result;
	}

	public ArrayList<CinHeader> getHeaders()
	{
		return _headers;
	}
	
	public ArrayList<CinHeader> getHeaders(byte type)
	{
		ArrayList<CinHeader> headers = new ArrayList<CinHeader>();
		for (CinHeader header : _headers)
			if (header.getType() == type)
				headers.add(header);
		
		return headers;
	}

	public String getKey()
	{
		StringBuilder sb = new StringBuilder();
		// Each slot is followed by a dash even when its header is missing, e.g. From 1, To 2, no
		// CallId and Csequence 5 give "1-2--5-".
		CinHeader[] headers = new CinHeader[] { this.From, this.To, this.CallId, this.Csequence };
		
		for(int i=0;i<4;i++)
		{
			CinHeader header = headers[i];
			if (header != null)
			{
				if (header.isNotNullValue())
					sb.append(header.getInt64());			
			}
			sb.append("-");
		}
		return sb.toString();
	}

	public CinMessageType getMessageType()
	{
		return _messageType;
	}
	
	public byte getMethod()
	{
		return _method;
	}
	
	public boolean isMessageType(CinMessageType messageType)
	{
		return (_messageType == messageType);
	}
	
	public boolean isMethod(byte method)
	{
		return (_method == method);
	}
	
	public boolean isEvent(byte e)
	{
		return Event != null && Event.getValueLength() == 1 && Event.getValue()[0] == e;
	}
	
	public boolean isEvent(Long e)
	{
		return Event != null && Event.getValueLength() > 0 && Event.getInt64() == e;
	}

	public void removeHeader(CinHeader header)
	{
		byte type = header.getType();
		switch (type)
		{
			case CinHeaderType.From:
				_headers.remove(header);
				this.From = null;
				break;
			case CinHeaderType.To:
				_headers.remove(header);
				this.To = null;
				break;
			case CinHeaderType.CallId:
				_headers.remove(header);
				this.CallId = null;
				break;
			case CinHeaderType.Csequence:
				_headers.remove(header);
				this.Csequence = null;
				break;
			default:
				_headers.remove(header);
				break;
		}
	}

	public void removeHeaders(byte type)
	{
		// The matches are collected into a separate list first, because removing from _headers
		// while iterating over it would throw ConcurrentModificationException.
		ArrayList<CinHeader> headers = this.getHeaders(type);
		for (CinHeader header : headers)
			this.removeHeader(header);
	}

	public void setBodys(ArrayList<CinBody> bodys)
	{
		_bodys = bodys;
	}
	
	public void releaseBodys()
	{
		_bodys.clear();
	}

	public void setHeaders(ArrayList<CinHeader> headers)
	{
		_headers = headers;
	}

	public boolean containsHeader(byte type)
	{
		return this.getHeader(type) != null;
	}

	public ByteBuffer toByteBuffer()
	{
		// Two bytes cover the leading method byte and the trailing End marker; each header adds
		// its type and one length byte, and each body adds its type and two length bytes.
		int total = 2;
		for (CinHeader header : _headers)
			total += header.getValueLength() + 2;
		for (CinBody body : _bodys)
			total += body.getValueLength() + 3;
		ByteBuffer buffer = ByteBuffer.allocate(total);
		buffer.put(_method);
		for (CinHeader header : _headers)
		{
			int headerValueLength = header.getValueLength();
			buffer.put(header.getType());
			// Only the low eight bits of the length are written, so the length byte matches the
			// value only for values up to 255 bytes.
			buffer.put((byte)headerValueLength);
			if (headerValueLength > 0)
				buffer.put(header.getValue(), 0, headerValueLength);
		}
		for (CinBody body : _bodys)
		{
			int bodyValueLength = body.getValueLength();
			buffer.put(body.getType());
			// Body length goes low byte first: 300 is written as 0x2C, then 0x01.
			buffer.put((byte)(bodyValueLength & 255 ));
			buffer.put((byte)((bodyValueLength >> 8) & 255)); 
			if (bodyValueLength > 0)
				buffer.put(body.getValue(), 0, bodyValueLength);
		}
		buffer.put(CinHeaderType.End);
		((Buffer) buffer).flip();
		return buffer;
	}

	public byte[] toBytes()
	{
		// The buffer is allocated to exactly the frame size, so the backing array holds the whole
		// frame and nothing more.
		return toByteBuffer().array();
	}
	
	public CinRequest toRequest()
	{
		// The cast follows the type derived from the method byte, so the object must really be a
		// CinRequest whenever its method is a request code, or the cast throws.
		return _messageType == CinMessageType.CinRequest ? (CinRequest)this : null;
	}
	
	public CinResponse toResponse()
	{
		return _messageType == CinMessageType.CinResponse ? (CinResponse)this : null;
	}
	
	public String toString(boolean secrity)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("This message is: ");
		sb.append(this.getMessageType());
		sb.append("\r\n");
		if (this.isMessageType(CinMessageType.CinRequest))
		{
			sb.append("Method : ");
			sb.append(CinRequestMethod.get(_method));
			sb.append("\r\n");
		}
		else
		{
			sb.append("ResponseCode : ");
			sb.append(CinResponseCode.get(_method));
			sb.append("\r\n");
		}
		for (CinHeader header : this.getHeaders())
			sb.append(header.toString(secrity));
		for (CinBody body : this.getBodys())
			sb.append(body.toString());
		return sb.toString();
	}
	
	@Override
	public String toString()
	{
		return this.toString(true);
	}
	
	public String toHexString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("This message is: ");
		sb.append(this.getMessageType());
		sb.append("\r\n");
		if (this.isMessageType(CinMessageType.CinRequest))
		{
			sb.append("Method : ");
			sb.append(CinRequestMethod.get(_method));
			sb.append("\r\n");
		}
		else
		{
			sb.append("ResponseCode : ");
			sb.append(CinResponseCode.get(_method));
			sb.append("\r\n");
		}
		for (CinHeader header : this.getHeaders())
			sb.append(header.toString(false));
		for (CinBody body : this.getBodys())
			sb.append(body.toHexString());
		return sb.toString();
	}
}
