/*
 * Wire protobuf message with six optional fields, mcc, mnc, lac, cid, rssi and connected, under
 * tags 1 to 6. Fields start null until set directly, copied or filled by tag, and a null field
 * differs from its DEFAULT_ value in equals and hashCode.
 */
package com.alipay.mobilegeocoding.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GSMInfoPB extends Message {

	@ProtoField(tag = 1, type = Message.Datatype.INT32)
	public Integer mcc;
	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer mnc;
	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public Integer lac;
	@ProtoField(tag = 4, type = Message.Datatype.INT32)
	public Integer cid;
	@ProtoField(tag = 5, type = Message.Datatype.INT32)
	public Integer rssi;
	@ProtoField(tag = 6, type = Message.Datatype.BOOL)
	public Boolean connected;
	public static final Integer DEFAULT_MCC = 0;
	public static final Integer DEFAULT_MNC = 0;
	public static final Integer DEFAULT_LAC = 0;
	public static final Integer DEFAULT_CID = 0;
	public static final Integer DEFAULT_RSSI = 0;
	public static final Boolean DEFAULT_CONNECTED = false;
	public static final int TAG_MCC = 1;
	public static final int TAG_MNC = 2;
	public static final int TAG_LAC = 3;
	public static final int TAG_CID = 4;
	public static final int TAG_RSSI = 5;
	public static final int TAG_CONNECTED = 6;

	public GSMInfoPB() {
		// empty constructor.
	}

	/**
	 * Copies all six field references; a null source gives an instance whose fields are all null.
	 */
	public GSMInfoPB(GSMInfoPB obj) {
		super();
		if (obj == null) {
			return;
		}
		this.mcc = obj.mcc;
		this.mnc = obj.mnc;
		this.lac = obj.lac;
		this.cid = obj.cid;
		this.rssi = obj.rssi;
		this.connected = obj.connected;
	}

	/**
	 * Maps a tag number to its field; an unmatched tag leaves the message as it was, and a value
	 * of the wrong type throws ClassCastException.
	 */
	public GSMInfoPB fillTagValue(int tag, Object fieldValue) {
		switch (tag) {
		case TAG_MCC:
			this.mcc = (Integer) fieldValue;
			break;
		case TAG_MNC:
			this.mnc = (Integer) fieldValue;
			break;
		case TAG_LAC:
			this.lac = (Integer) fieldValue;
			break;
		case TAG_CID:
			this.cid = (Integer) fieldValue;
			break;
		case TAG_RSSI:
			this.rssi = (Integer) fieldValue;
			break;
		case TAG_CONNECTED:
			this.connected = (Boolean) fieldValue;
			break;
		}
		return this;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GSMInfoPB))
			return false;
		GSMInfoPB otherObj = (GSMInfoPB) other;
		// Equal only when every one of the six fields matches, a null matching only null.
		return equals(this.mcc, otherObj.mcc) && equals(this.mnc, otherObj.mnc) && equals(this.lac, otherObj.lac)
				&& equals(this.cid, otherObj.cid) && equals(this.rssi, otherObj.rssi)
				&& equals(this.connected, otherObj.connected);
	}

	@Override
	public int hashCode() {
		// Hashes the six fields in tag order, multiplying by 37 between them, with a null field
		// adding 0; Boolean true adds 1231 and false 1237. A result of 0 is not cached and is
		// recomputed each time.
		int hashCode = this.hashCode;
		if (hashCode == 0) {
			hashCode = this.mcc != null ? this.mcc.hashCode() : 0;
			hashCode = hashCode * 37 + (this.mnc != null ? this.mnc.hashCode() : 0);
			hashCode = hashCode * 37 + (this.lac != null ? this.lac.hashCode() : 0);
			hashCode = hashCode * 37 + (this.cid != null ? this.cid.hashCode() : 0);
			hashCode = hashCode * 37 + (this.rssi != null ? this.rssi.hashCode() : 0);
			hashCode = hashCode * 37 + (this.connected != null ? this.connected.hashCode() : 0);
			this.hashCode = hashCode;
		}
		return hashCode;
	}

}
