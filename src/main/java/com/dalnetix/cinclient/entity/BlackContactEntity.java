/*
 * Reads a contact entry's user id, name and phone number from a CinMessage's headers, and writes
 * the same three fields into a CinBody that wraps an encoded message. Both directions use header
 * types 0x01 to 0x03.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;

public class BlackContactEntity {
	private static final byte HEADER_USER_ID = 0x01;
	private static final byte HEADER_NAME = 0x02;
	private static final byte HEADER_MOBILE = 0x03;

	public long userId;
	public String name;
	public String phoneNum;

	/**
	 * Headers of other types are ignored. A field whose header is absent keeps its current value,
	 * which is 0 or null on a fresh object.
	 */
	public void parseFromMsg(CinMessage msg) {
		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case HEADER_USER_ID:
				this.userId = header.getInt64();
				break;
			case HEADER_NAME:
				this.name = header.getString();
				break;
			case HEADER_MOBILE:
				this.phoneNum = header.getString();
				break;
			}
		}
	}
	
	public CinBody toBody() {
		return buildBlackListBody(this.userId, this.name, this.phoneNum);
	}

	/**
	 * The user id and mobile headers are always added. The name header is left out when
	 * CinHelper.isEmpty(name) holds, and a reader then keeps its own name value.
	 */
	public static CinBody buildBlackListBody(long userId, String name,String mobile) {
		CinMessage msg = new CinMessage((byte) 0x01);
		msg.addHeader(new CinHeader(HEADER_USER_ID, userId));
		if (!CinHelper.isEmpty(name))
			msg.addHeader(new CinHeader(HEADER_NAME, name));
		msg.addHeader(new CinHeader(HEADER_MOBILE, mobile));
		return new CinBody(msg.toBytes());
	}
}
