package com.dalnetix.cinclient.entity;

/**
 * A favourite message as the server keeps it: key, time and the encoded message.
 */
public class ClientFavoriteMsgInfo {
	public long key;
	public long dateTime;
	/**
	 * null until assigned; the array is stored as given, not copied.
	 */
	public byte[] messageBytes;
}
