/*
 * Message subclass for requests; its isMethod compares the given byte with the method passed to
 * the constructor.
 */
package com.dalnetix.cintransaction.cinmessage;

/**
 * 請求的數據包
 */
public final class CinRequest extends CinMessage
{
	//[Constructors]
	/**
	 * 實例化一個請求數據包
	 * @param method
	 */
	public CinRequest(byte method)
	{
		super(method);
	}
	
	@Override
	public boolean isMethod(byte method)
	{
		return method == super.getMethod();
	}
}
