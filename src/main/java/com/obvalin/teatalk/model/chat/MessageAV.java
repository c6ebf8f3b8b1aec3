/*
 * Call record message whose multimedia payload is a type 31 CinMessage carrying a time length
 * string and an integer state, one of STATE_OK, STATE_FAILED or STATE_CANCEL. getMultimedia packs
 * the two fields and setMultimedia parses them back; getFromID always returns null.
 */
package com.obvalin.teatalk.model.chat;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;

import java.util.List;

public class MessageAV extends MessageBase
{
	public final static int STATE_OK			= 0;
	public final static int STATE_FAILED		= 1;
	public final static int STATE_CANCEL		= 2;

	/**
	 * Header type ids for the two fields; getMultimedia and setMultimedia must agree on them.
	 */
	private final static byte TIME_LENGTH		= 1;
	private final static byte STATE			= 2;

	private String 				timeLength;
	private int 				state;

	@Override
	public byte[] getMultimedia() {
		CinMessage message = new CinMessage((byte) 31);

		message.addHeader(new CinHeader(TIME_LENGTH,timeLength));
		message.addHeader(new CinHeader(STATE,state));
		return message.toBytes();
	}

	@Override
	public void setMultimedia(byte[] multimedia) {
		// Unknown header types are skipped, and a missing header leaves its field unchanged; state
		// is written as int and read through getInt64.
		CinMessage message = CinMessageReader.parse(multimedia);
		List<CinHeader> headers = message.getHeaders();
		for(CinHeader header : headers){
			switch (header.getType()) {
			case TIME_LENGTH:
				timeLength = header.getString();
				break;
			case STATE:
				state = (int)(header.getInt64());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public String getFromID() {
		return null;
	}

	public String getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
