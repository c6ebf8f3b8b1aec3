/*
 * Holds the fields of a card-style chat message and converts them to and from a CinMessage byte
 * payload. getMultimedia writes one header per field, and setMultimedia reads those headers back
 * into the same fields, so both methods must use the same header codes.
 */
package com.obvalin.teatalk.model.chat;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.obvalin.teatalkavsdk.IDNumberPair;

public class MessageText extends MessageBase {
	/**
	 * Header type codes that identify each field inside the payload. The writer and the reader
	 * must agree on every value.
	 */
	private static final byte USER_ID = 1;
	private static final byte MOBILE_NUM = 2;
	private static final byte NAME = 3;
	private static final byte PART_ID = 6;
	private static final byte ID = 7;
	private static final byte DEPARTMENT = 8;
	private static final byte HEADID = 9;
	private static final byte URI = 16;

	protected long mUserId;
	protected String mMobileNum;
	protected String mName;
	protected long mPartId;
	protected String department;
	protected String headId;
	protected String uri;
	

	protected MessageText() {
		super();
	}

	/**
	 * Returns null when the type is 0 or 16. For any other type it builds a message of kind 2 and
	 * returns its serialized bytes.
	 */
	public byte[] getMultimedia() {
		if (mType != 0 && mType != 16) {
			CinMessage message = new CinMessage((byte) 2);
			// The numeric ids are written only when they are positive, so a zero id is left out
			// and the reader keeps its default of 0.
			if (mUserId > 0) {
				message.addHeader(new CinHeader(USER_ID, mUserId));
			}
			if (mMobileNum != null) {
				message.addHeader(new CinHeader(MOBILE_NUM, mMobileNum));
			}
			if (mName != null) {
				message.addHeader(new CinHeader(NAME, mName));
			}
			if (mPartId > 0) {
				message.addHeader(new CinHeader(PART_ID, mPartId));
			}
			// Department and uri are always written, as an empty string when null, so every
			// payload carries these two headers.
			if (department != null) {
				message.addHeader(new CinHeader(DEPARTMENT, department));
			}else{
				message.addHeader(new CinHeader(DEPARTMENT, ""));
			}
			message.addHeader(new CinHeader(HEADID, headId));
			if (uri != null) {
				message.addHeader(new CinHeader(URI, uri));
			}else{
				message.addHeader(new CinHeader(URI, ""));
			}
			return message.toBytes();
		} else {
			return null;
		}
	}

	/**
	 * Null input leaves every field unchanged. A field whose header is missing keeps its earlier
	 * value, unknown header codes are ignored, and if a header repeats, the last value read wins.
	 */
	public void setMultimedia(byte[] data) {
		if (data == null) {
			return;
		}
		CinMessage message = CinMessageReader.parse(data);
		for (CinHeader header : message.getHeaders()) {
			switch (header.getType()) {
			case USER_ID:
				mUserId = header.getInt64();
				break;
			case MOBILE_NUM:
				mMobileNum = header.getString();
				break;
			case NAME:
				mName = header.getString();
				break;
			case PART_ID:
				mPartId = header.getInt64();
				break;
			case DEPARTMENT:
				department = header.getString();
				break;
			case HEADID:
				headId = header.getString();
				break;
			case URI:
				uri = header.getString();
				break;
			}
		}
	}

	public long getUserId() {
		return mUserId;
	}

	public void setUserId(long mUserId) {
		this.mUserId = mUserId;
	}

	public String getMobileNum() {
		return mMobileNum;
	}

	public void setMobileNum(String mMobileNum) {
		this.mMobileNum = mMobileNum;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public long getPartId() {
		return mPartId;
	}

	public void setPartId(long mPartId) {
		this.mPartId = mPartId;
	}
	
	/**
	 * Resolves the sender id from getFrom to a number through the shared IDNumberPair lookup.
	 */
	public String getFromID() {
		return IDNumberPair.inst().get_number_by_id(getFrom());
	}

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
    public String getHeadId() {
        return headId;
    }
    public void setHeadId(String headId) {
        this.headId = headId;
    }
    public String getUri() {
        return uri;
    }
    public void setUri(String uri) {
        this.uri = uri;
    }
    /**
     * True only for user ids in the inclusive range 600000000000 to 700000000000, so 650000000000
     * passes and 599999999999 does not.
     */
    public boolean isPublicCard() {
        return mUserId>=600000000000L && mUserId<=700000000000L;
    }
	@Override
	public String toString() {
		return "MessageText [mUserId=" + mUserId + ", mName=" + mName
				+ ", department=" + department + "]";
	}
}
