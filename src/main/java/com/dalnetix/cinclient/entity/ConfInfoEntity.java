/*
 * Fills one conference record from a CinMessage in a single pass over its headers: info type,
 * conference id, topic, and start and end times. Header types it does not know are ignored. A
 * field whose header is absent keeps its default of 0 or the empty string.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

import java.io.Serializable;

public class ConfInfoEntity implements Serializable{

	private static final byte HEADER_CONFINFO_TYPE = 0x01;
	
	private static final byte HEADER_CONFINFO_CONFID_KEY=0x11;
	private static final byte HEADER_CONFINFO_TOPIC = 0x12;
	private static final byte HEADER_CONFINFO_START_TIME = 0x13;
	private static final byte HEADER_CONFINFO_END_TIME=0x14;
	
	public int mConfInfoType = 0;
	public long mConfId = 0;
	public String mConfTopic = "";
	/**
	 * Times are kept as the strings received, with no parsing or format checks.
	 */
	public String mConfStartTime = "";
	public String mConfEndTime = "";
	
	public void parseFromMsg(CinMessage msg) {
		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case HEADER_CONFINFO_TYPE:
				// The type arrives as a 64-bit value and is narrowed to int, so out-of-range
				// values wrap.
				mConfInfoType = (int) header.getInt64();
				break;
			case HEADER_CONFINFO_CONFID_KEY:
				mConfId = header.getInt64();
				break;
			case HEADER_CONFINFO_TOPIC:
				mConfTopic = header.getString();
				break;
			case HEADER_CONFINFO_START_TIME:
				mConfStartTime = header.getString();
				break;
			case HEADER_CONFINFO_END_TIME:
				mConfEndTime = header.getString();
				break;
			}
		}
	}
	
	
	
}
