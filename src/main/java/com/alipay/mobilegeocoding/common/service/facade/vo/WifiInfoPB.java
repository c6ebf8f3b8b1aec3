/*
 * Wire protobuf message with four optional fields, ssid, mac, rssi and connected, under tags 1 to
 * 4. Fields start null and are set directly, copied or filled by tag number.
 */
package com.alipay.mobilegeocoding.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WifiInfoPB extends Message {

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String ssid;
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String mac;
	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public Integer rssi;
	@ProtoField(tag = 4, type = Message.Datatype.BOOL)
	public Boolean connected;
	public static final String DEFAULT_SSID = "";
	public static final String DEFAULT_MAC = "";
	public static final Integer DEFAULT_RSSI = 0;
	public static final Boolean DEFAULT_CONNECTED = false;
	public static final int TAG_SSID = 1;
	public static final int TAG_MAC = 2;
	public static final int TAG_RSSI = 3;
	public static final int TAG_CONNECTED = 4;

	public WifiInfoPB() {
		// empty constructor.
	}

	/**
	 * Copies the four field references; a null argument leaves all fields null.
	 */
	public WifiInfoPB(WifiInfoPB obj) {
		super();
		if (obj == null) {
			return;
		}
		this.ssid = obj.ssid;
		this.mac = obj.mac;
		this.rssi = obj.rssi;
		this.connected = obj.connected;
	}

	/**
	 * Unknown tags change nothing and this is returned either way; a null value clears the field
	 * and a wrong-type value throws ClassCastException.
	 */
	public WifiInfoPB fillTagValue(int tag, Object fieldValue) {
		switch (tag) {
		case TAG_SSID:
			this.ssid = (String) fieldValue;
			break;
		case TAG_MAC:
			this.mac = (String) fieldValue;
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
		if (!(other instanceof WifiInfoPB))
			return false;
		WifiInfoPB otherObj = (WifiInfoPB) other;
		return equals(this.ssid, otherObj.ssid) && equals(this.mac, otherObj.mac)
				&& equals(this.rssi, otherObj.rssi) && equals(this.connected, otherObj.connected);
	}

	@Override
	public int hashCode() {
		// Example: ssid and mac null, rssi -60, connected true gives ((0*37+0)*37-60)*37+1231 =
		// -989, which is cached.
		int hashCode = this.hashCode;
		if (hashCode == 0) {
			hashCode = this.ssid != null ? this.ssid.hashCode() : 0;
			hashCode = hashCode * 37 + (this.mac != null ? this.mac.hashCode() : 0);
			hashCode = hashCode * 37 + (this.rssi != null ? this.rssi.hashCode() : 0);
			hashCode = hashCode * 37 + (this.connected != null ? this.connected.hashCode() : 0);
			this.hashCode = hashCode;
		}
		return hashCode;
	}

}
