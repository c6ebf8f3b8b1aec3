/*
 * Fills the public fields of one public-account message item from a CinMessage's headers, matched
 * by type byte. The type header is code 7, even though it is declared last.
 */
package com.dalnetix.cinclient.entity;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;

import java.util.ArrayList;

public class PublicPPMessageEntity {
	public String _type;
	public String _title;
	public String _description;
	public String _imageId;
	public long _imageSize;
	public String _url;
	public String _datetime;
	
	private final static byte HEADER_TITLE = 0x01;
	private final static byte HEADER_DESCRIPTION = 0x02;
	private final static byte HEADER_IMAGE_ID = 0x03;
	private final static byte HEADER_IMAGE_SIZE = 4;
	private final static byte HEADER_URL = 5;
	private final static byte HEADER_DATETIME = 6;
	private final static byte HEADER_TYPE = 7;

	/**
	 * Fields whose header is absent stay null, or 0 for _imageSize. Unknown types are ignored, and
	 * a repeated type keeps its last value.
	 */
	public void parseFromMsg(CinMessage msg) {
		ArrayList<CinHeader> headers = msg.getHeaders();
		for (CinHeader headerItem : headers) {
			switch (headerItem.getType()) {
			case HEADER_TYPE:
				_type = headerItem.getString();
				break;
			case HEADER_TITLE:
				_title = headerItem.getString();
				break;
			case HEADER_DESCRIPTION:
				_description = headerItem.getString();
				break;
			case HEADER_IMAGE_ID:
				_imageId = headerItem.getString();
				break;
			case HEADER_IMAGE_SIZE:
				// Only the image size is read as int64; every other field, the date-time included,
				// is read as a string.
				_imageSize = headerItem.getInt64();
				break;
			case HEADER_URL:
				_url = headerItem.getString();
				break;
			case HEADER_DATETIME:
				_datetime = headerItem.getString();
				break;
			}
		}
	}
}
