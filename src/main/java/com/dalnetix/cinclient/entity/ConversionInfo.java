/*
 * Per-peer summary filled from a CinMessage's headers: peer id (0x01), unread count (0x02) and
 * highest message index (0x03). Other header types are ignored.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class ConversionInfo {

	private static final byte HEADER_PEER_ID = 0x01;
	private static final byte HEADER_UNREAD_COUNT = 0x02;
	private static final byte HEADER_MAX_MSG_INDEX = 0x03;

	public long peerId;
	public int unreadCount;
	public long maxMsgIndex;
        /**
         * Never set by parseFromMsg, so it stays false unless assigned directly.
         */
        public boolean isPublicEmail;

	public void parseFromMsg(CinMessage msg) {
		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case HEADER_PEER_ID:
				peerId = header.getInt64();
				break;
			case HEADER_UNREAD_COUNT:
				// The 64-bit count is narrowed to int, so values beyond the int range wrap.
				unreadCount = (int) header.getInt64();
				break;
			case HEADER_MAX_MSG_INDEX:
				maxMsgIndex = header.getInt64();
				break;
			}
		}
	}

}
