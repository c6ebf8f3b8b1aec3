/*
 * Wraps a peer id and a quality choice so they can be sent as a message body.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

public class VideoQuality {
	public long peerId;
	boolean isHighQuality;

	public VideoQuality(long peerId, boolean isHighQuality) {
		this.peerId = peerId;
		this.isHighQuality = isHighQuality;
	}

	/**
	 * Builds a message of type 28 with the peer id as header 1 and the quality as header 2, then
	 * wraps its serialized bytes in a new body.
	 */
	public CinBody toBody() {
		CinMessage message = new CinMessage((byte) 28);
		message.addHeader(new CinHeader((byte) 1, peerId));
		// quality value: 1 = high, 2 = normal
		message.addHeader(new CinHeader((byte) 2,
				isHighQuality ? 1L : 2L));
		return new CinBody(message.toBytes());
	}
}
