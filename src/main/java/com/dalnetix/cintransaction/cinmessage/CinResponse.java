/*
 * A CinMessage whose method byte holds the response code; replies built from a request copy its
 * transaction headers.
 */
package com.dalnetix.cintransaction.cinmessage;

/**
 * A reply: its first byte (0x80 and up) is the response code.
 */
public class CinResponse extends CinMessage
{
	public CinResponse(byte code)
	{
		super(code);
	}

	public CinResponse(CinRequest request)
	{
		// Without a code, the reply uses CinResponseCode.OK.
		this(request, CinResponseCode.OK);
	}

	/** Copies the request's From, To, CallId and CSeq so that the reply matches its transaction. */
	public CinResponse(CinRequest request, byte code)
	{
		super(code);
		// Null headers are skipped, and each copy is a new CinHeader, so the reply shares no
		// header objects with the request.
		CinHeader[] keys = new CinHeader[] { request.From, request.To, request.CallId, request.Csequence };
		for (CinHeader h : keys)
			if (h != null)
				addHeader(new CinHeader(h.getType(), h.getValue()));
	}

	public boolean isResponseCode(byte code)
	{
		return getMethod() == code;
	}

	public int getStatusCode()
	{
		return getMethod();
	}
}
