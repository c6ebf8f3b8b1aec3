/*
 * Wire protobuf message with five optional fields, bsid, nid, sid, rssi and connected, under tags
 * 1 to 5. Fields start null, and a copy constructor, tag-based setter and field-wise equals and
 * hashCode support it.
 */
package com.alipay.mobilegeocoding.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CDMAInfoPB extends Message {

	@ProtoField(tag = 1, type = Message.Datatype.INT32)
	public Integer bsid;
	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public Integer nid;
	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public Integer sid;
	@ProtoField(tag = 4, type = Message.Datatype.INT32)
	public Integer rssi;
	@ProtoField(tag = 5, type = Message.Datatype.BOOL)
	public Boolean connected;
	public static final Integer DEFAULT_BSID = 0;
	public static final Integer DEFAULT_NID = 0;
	public static final Integer DEFAULT_SID = 0;
	public static final Integer DEFAULT_RSSI = 0;
	public static final Boolean DEFAULT_CONNECTED = false;
	public static final int TAG_BSID = 1;
	public static final int TAG_NID = 2;
	public static final int TAG_SID = 3;
	public static final int TAG_RSSI = 4;
	public static final int TAG_CONNECTED = 5;

	public CDMAInfoPB() {
		// empty constructor.
	}

	/**
	 * Copies all five field references; a null source leaves every field null.
	 */
	public CDMAInfoPB(CDMAInfoPB obj) {
		super();
		if (obj == null) {
			return;
		}
		this.bsid = obj.bsid;
		this.nid = obj.nid;
		this.sid = obj.sid;
		this.rssi = obj.rssi;
		this.connected = obj.connected;
	}

	/**
	 * Unknown tags are ignored and this is returned either way; a value of the wrong type for the
	 * tag throws ClassCastException.
	 */
	public CDMAInfoPB fillTagValue(int tag, Object fieldValue) {
		switch (tag) {
		case TAG_BSID:
			this.bsid = (Integer) fieldValue;
			break;
		case TAG_NID:
			this.nid = (Integer) fieldValue;
			break;
		case TAG_SID:
			this.sid = (Integer) fieldValue;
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
		if (!(other instanceof CDMAInfoPB))
			return false;
		CDMAInfoPB otherObj = (CDMAInfoPB) other;
		// Two-argument equals compares field by field, so two instances with the same values,
		// including matching nulls, are equal.
		return equals(this.bsid, otherObj.bsid) && equals(this.nid, otherObj.nid) && equals(this.sid, otherObj.sid)
				&& equals(this.rssi, otherObj.rssi) && equals(this.connected, otherObj.connected);
	}

	@Override
	public int hashCode() {
		// Example: bsid 1, nid 2, sid 3, rssi 4, connected null gives
		// ((((1*37+2)*37+3)*37+4)*37+0) = 1979722, stored for later calls; 0 is never cached.
		int hashCode = this.hashCode;
		if (hashCode == 0) {
			hashCode = this.bsid != null ? this.bsid.hashCode() : 0;
			hashCode = hashCode * 37 + (this.nid != null ? this.nid.hashCode() : 0);
			hashCode = hashCode * 37 + (this.sid != null ? this.sid.hashCode() : 0);
			hashCode = hashCode * 37 + (this.rssi != null ? this.rssi.hashCode() : 0);
			hashCode = hashCode * 37 + (this.connected != null ? this.connected.hashCode() : 0);
			this.hashCode = hashCode;
		}
		return hashCode;
	}

}
