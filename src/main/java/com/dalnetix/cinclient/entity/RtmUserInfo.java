/*
 * Decodes one user's state from a body whose value is itself an encoded CinMessage.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;

import java.io.Serializable;

public class RtmUserInfo implements Serializable {
	public long userId;
	public boolean isInSession;
	public boolean isOnShow;
	public RtmUserInfo(CinBody body) {
		CinMessage message = CinMessageReader.parse(body.getValue());
		// Unlike header 10, headers 22 and 19 are read without a null check.
		userId = message.getHeader((byte) 22).getInt64();
		// session type 2 means the user is in a session
		isInSession =  message.getHeader((byte) 19).getInt64() == 2L;
		if(message.getHeader((byte) 10) != null){
			// True only when header 10 equals exactly 1; an absent header gives false.
			isOnShow =  message.getHeader((byte) 10).getInt64() == 1;
		}else{
			isOnShow = false;
		}
	}
	
	/**
	 * Leaves userId 0 and both flags false.
	 */
	public RtmUserInfo() {
	}
}
