/*
 * Describes one conference participant, filled from a CinMessage in one of two ways. parseFromMsg
 * takes the status directly from header 0x23. parseUserOperationFromMsg instead reads an add or
 * delete operation code from header 0x24 and turns it into a status. Both read the same user id,
 * conference user id and type headers, and both skip headers they do not know.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

import java.io.Serializable;

public class ConfUserInfoEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	public static final byte HEADER_USERINFO_TYPE = 0x02;
	public static final byte HEADER_USERID = 0x21;
	public static final byte HEADER_CONF_USER_ID = 0x22;
	public static final byte HEADER_ATTENDEE_STATUS = 0x23;
	public static final byte HEADER_ATTENDEE_OPER_STATUS = 0x24;
	
	
	/**
	 * Values that mStatus can hold. The two operation codes below are only inputs to
	 * parseUserOperationFromMsg and are never stored.
	 */
	public static final int STATUS_ATTENDEE_MANAGER = 1;
	public static final int STATUS_ATTENDEE_ATTENDEE = 2;
	public static final int STATUS_ATTENDEE_MUTEATTENDEE = 3;
	public static final int STATUS_ATTENDEE_NOT_ATTENDEE = 4;
	
	public static final int STATUS_ATTENDEE_ADD = 1;
	public static final int STATUS_ATTENDEE_DELETE = 2;
	
	public int mType = 2;
	public long mUserId = 0;
	public long mConfUserId = 0;
	/**
	 * Defaults before parsing: type 2 and status 1, which is STATUS_ATTENDEE_MANAGER.
	 */
	public int mStatus = 1;
	
	public void parseUserOperationFromMsg(CinMessage msg) {
		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case HEADER_ATTENDEE_OPER_STATUS:
				// Worked example: an operation code of 1 sets mStatus to 2 (attendee), and 2 sets
				// it to 4 (not attendee). Any other code leaves mStatus as it was.
				int operStatus = (int)header.getInt64();
				if(operStatus == STATUS_ATTENDEE_ADD){
					mStatus = STATUS_ATTENDEE_ATTENDEE;
				} else if(operStatus == STATUS_ATTENDEE_DELETE){
					mStatus = STATUS_ATTENDEE_NOT_ATTENDEE;
				}
				break;
			case HEADER_USERID:
				mUserId = header.getInt64();
				break;
			case HEADER_CONF_USER_ID:
				mConfUserId = header.getInt64();
				break;
			case HEADER_USERINFO_TYPE:
				mType = (int) header.getInt64();
				break;

			}
		}
	}
	
	/**
	 * Reads the status from header 0x23 and ignores header 0x24. parseUserOperationFromMsg does
	 * the reverse.
	 */
	public void parseFromMsg(CinMessage msg) {
		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case HEADER_ATTENDEE_STATUS:
				mStatus = (int) header.getInt64();
				break;
			case HEADER_USERID:
				mUserId = header.getInt64();
				break;
			case HEADER_CONF_USER_ID:
				mConfUserId = header.getInt64();
				break;
			case HEADER_USERINFO_TYPE:
				mType = (int) header.getInt64();
				break;	
			}
		}
	}
	
	
	
	
}
