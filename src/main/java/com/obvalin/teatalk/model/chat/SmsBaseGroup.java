package com.obvalin.teatalk.model.chat;

import com.dalnetix.cintransaction.cinmessage.CinMessage;

/**
 * 短信群聊主Model
 *
 */
public class SmsBaseGroup {
	private static final byte HEADER_ID = 0x1; // 0x1 短信群ID
	private static final byte HEADER_NAME = 0x2; // 0x2 短信群名称
	private static final byte HEADER_HAS_NEW = 0x3; // 0x3 短信是否有新消息，1 表示有新信息，其他表示没有

	public long groupId;
	public String groupName;
	public boolean hasNew;

	
	/**
	 * Headers 1, 2 and 3 are read unconditionally. hasNew looks only at the first byte of header
	 * 3, and any value other than 1 means false.
	 */
	public void parseFromMsg(CinMessage message) {
		this.groupId = 			message.getHeader(HEADER_ID).getInt64();
		this.groupName = 		message.getHeader(HEADER_NAME).getString();
		byte[] hasNewValue = 	message.getHeader(HEADER_HAS_NEW).getValue();
		this.hasNew = hasNewValue[0] == 1;
	}
	

}
