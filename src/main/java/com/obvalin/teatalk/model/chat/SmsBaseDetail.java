/*
 * Reads a group SMS entry's group id, send order and body text from a CinMessage.
 */
package com.obvalin.teatalk.model.chat;

import com.dalnetix.cintransaction.cinmessage.CinMessage;

/**
 * 短信群聊详细Model
 *
 */
public class SmsBaseDetail {
	private static final byte HEADER_GROUP_ID = 0x1; // 0x1 短信唯一ID
	private static final byte HEADER_SMS_ID = 0x2; // 0x2 短信发送次序

	public int groupId;
	public int smsId;
	public String content;
	
	/**
	 * Both headers must be present. Their 64-bit values are cast down to int.
	 */
	public void parseFromMsg(CinMessage message) {
		this.groupId = (int)message.getHeader(HEADER_GROUP_ID).getInt64();
		this.smsId = (int)message.getHeader(HEADER_SMS_ID).getInt64();
		this.content = message.getBody().getString();
	}
	
	/**
	 * Combines the two ids as groupId * 256 + smsId, so groupId 3 and smsId 5 give 773.
	 */
	public long getGroupSMSId() {
		return (long) groupId * 256 + smsId;
	}
}
