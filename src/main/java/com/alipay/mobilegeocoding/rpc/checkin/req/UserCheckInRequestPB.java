/*
 * Carries one attendance check-in as a Wire protobuf message: identity strings, a check-in time,
 * coordinates, a relocation flag, an IP, lists of Wi-Fi, CDMA, GSM and Bluetooth readings, and a
 * MapStringString of extra values. It is the argument of UserCheckInService.checkIn, whose reply
 * is UserCheckInResponsePB. A message is filled either by the copy constructor from another
 * instance or field by field through fillTagValue, keyed by the TAG_ constants. equals compares
 * all fifteen fields, and hashCode folds the same fields in the same order and caches the result.
 */
package com.alipay.mobilegeocoding.rpc.checkin.req;

import com.alipay.mobilegeocoding.common.service.facade.vo.BluetoothInfoPB;
import com.alipay.mobilegeocoding.common.service.facade.vo.CDMAInfoPB;
import com.alipay.mobilegeocoding.common.service.facade.vo.GSMInfoPB;
import com.alipay.mobilegeocoding.common.service.facade.vo.WifiInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 用户考勤签到数据protobuf定义
 *
 */
public final class UserCheckInRequestPB extends Message {

    public static final int TAG_APPID = 2;

    public static final int TAG_APPKEY = 5;

    public static final int TAG_BLUETOOTHINFOS = 14;

    public static final int TAG_CDMAINFOS = 12;

    public static final int TAG_CHECKINTIME = 6;

    public static final int TAG_EXTRAINFOS = 15;

    public static final int TAG_GSMINFOS = 13;

    public static final int TAG_IP = 10;

    public static final int TAG_LATITUDE = 7;

    public static final int TAG_LONGITUDE = 8;

    public static final int TAG_RELOCATION = 9;

    public static final int TAG_SOURCE = 4;

    public static final int TAG_USERID = 3;

    public static final int TAG_WIFIINFOS = 11;

    public static final int TAG_WORKSPACEID = 1;

    /**
     * Neither constructor assigns these defaults, so an unset field stays null rather than holding
     * 0, false, or an empty string or list.
     */
    public static final Long DEFAULT_CHECKINTIME = 0L;

    public static final Double DEFAULT_LATITUDE = 0D;

    /**
     * Points to the same boxed 0.0 as DEFAULT_LATITUDE, so both coordinates default to zero.
     */
    public static final Double DEFAULT_LONGITUDE = DEFAULT_LATITUDE;

    public static final Boolean DEFAULT_RELOCATION = false;

    public static final List<WifiInfoPB> DEFAULT_WIFIINFOS = Collections.emptyList();

    public static final List<CDMAInfoPB> DEFAULT_CDMAINFOS = Collections.emptyList();

    public static final List<GSMInfoPB> DEFAULT_GSMINFOS = Collections.emptyList();

    public static final List<BluetoothInfoPB> DEFAULT_BLUETOOTHINFOS = Collections.emptyList();

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_APPKEY = "";
    public static final String DEFAULT_IP = "";
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_WORKSPACEID = "";

    /**
     * Fields are public and boxed, so null marks a field that was never set; once hashCode has
     * run, its cached value is not recomputed when a field changes afterwards.
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String appId;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String appKey;

    @ProtoField(tag = 14, label = Message.Label.REPEATED)
    public List<BluetoothInfoPB> bluetoothInfos;

    @ProtoField(tag = 12, label = Message.Label.REPEATED)
    public List<CDMAInfoPB> cdmaInfos;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long checkInTime;

    @ProtoField(tag = 15)
    public MapStringString extraInfos;

    @ProtoField(tag = 13, label = Message.Label.REPEATED)
    public List<GSMInfoPB> gsmInfos;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String ip;

    @ProtoField(tag = 7, type = Message.Datatype.DOUBLE)
    public Double latitude;

    @ProtoField(tag = 8, type = Message.Datatype.DOUBLE)
    public Double longitude;

    @ProtoField(tag = 9, type = Message.Datatype.BOOL)
    public Boolean relocation;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String source;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String userId;

    @ProtoField(tag = 11, label = Message.Label.REPEATED)
    public List<WifiInfoPB> wifiInfos;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String workspaceId;

    /**
     * Copies every field of builder; the four repeated lists go through copyOf while the strings,
     * numbers, flag and extraInfos are assigned directly, so extraInfos refers to the same
     * MapStringString object as in builder. A null builder leaves every field null, like the
     * no-argument constructor.
     */
    public UserCheckInRequestPB(UserCheckInRequestPB builder) {
        super();
        if (builder == null)
            return;
        this.workspaceId = builder.workspaceId;
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.source = builder.source;
        this.appKey = builder.appKey;
        this.checkInTime = builder.checkInTime;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.relocation = builder.relocation;
        this.ip = builder.ip;
        this.wifiInfos = copyOf(builder.wifiInfos);
        this.cdmaInfos = copyOf(builder.cdmaInfos);
        this.gsmInfos = copyOf(builder.gsmInfos);
        this.bluetoothInfos = copyOf(builder.bluetoothInfos);
        this.extraInfos = builder.extraInfos;
    }

    public UserCheckInRequestPB() {
        super();
    }

    /**
     * Sets the single field named by tag and returns this so calls can be chained; an unknown tag
     * is ignored. The value must have the field's type or the cast throws ClassCastException, e.g.
     * tag 6 with an Integer fails because checkInTime needs a Long.
     */
    public final UserCheckInRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_WORKSPACEID:
                workspaceId = (String) value;
                break;
            case TAG_APPID:
                appId = (String) value;
                break;
            case TAG_USERID:
                userId = (String) value;
                break;
            case TAG_SOURCE:
                source = (String) value;
                break;
            case TAG_APPKEY:
                appKey = (String) value;
                break;
            case TAG_CHECKINTIME:
                checkInTime = (Long) value;
                break;
            case TAG_LATITUDE:
                latitude = (Double) value;
                break;
            case TAG_LONGITUDE:
                longitude = (Double) value;
                break;
            case TAG_RELOCATION:
                relocation = (Boolean) value;
                break;
            case TAG_IP:
                ip = (String) value;
                break;
            // The List casts are unchecked, so only the List type itself is verified here, not the
            // element type.
            case TAG_WIFIINFOS:
                wifiInfos = immutableCopyOf((List<WifiInfoPB>) value);
                break;
            case TAG_CDMAINFOS:
                cdmaInfos = immutableCopyOf((List<CDMAInfoPB>) value);
                break;
            case TAG_GSMINFOS:
                gsmInfos = immutableCopyOf((List<GSMInfoPB>) value);
                break;
            case TAG_BLUETOOTHINFOS:
                bluetoothInfos = immutableCopyOf((List<BluetoothInfoPB>) value);
                break;
            case TAG_EXTRAINFOS:
                extraInfos = (MapStringString) value;
                break;
            default:
                break;
        }
        return this;
    }


    /**
     * An object of another class, or null, fails the instanceof test and gives false; otherwise
     * the fifteen fields are compared through the inherited equals helper, and each step is
     * guarded by the running result so comparison stops at the first mismatch.
     */
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserCheckInRequestPB)) {
            return false;
        }
        UserCheckInRequestPB other = (UserCheckInRequestPB) o;
        boolean equals = true;
        equals = equals && equals(workspaceId, other.workspaceId);
        equals = equals && equals(appId, other.appId);
        equals = equals && equals(userId, other.userId);
        equals = equals && equals(source, other.source);
        equals = equals && equals(appKey, other.appKey);
        equals = equals && equals(checkInTime, other.checkInTime);
        equals = equals && equals(latitude, other.latitude);
        equals = equals && equals(longitude, other.longitude);
        equals = equals && equals(relocation, other.relocation);
        equals = equals && equals(ip, other.ip);
        equals = equals && equals(wifiInfos, other.wifiInfos);
        equals = equals && equals(cdmaInfos, other.cdmaInfos);
        equals = equals && equals(gsmInfos, other.gsmInfos);
        equals = equals && equals(bluetoothInfos, other.bluetoothInfos);
        equals = equals && equals(extraInfos, other.extraInfos);
        return equals;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // result that is itself 0 is recomputed on every call. Each field is folded as 37 *
        // running + fieldHash in the same order as equals.
        int result = hashCode;
        if (result == 0) {
            int hashCode = 0;
            hashCode = 37 * hashCode + (workspaceId != null ? workspaceId.hashCode() : 0);
            hashCode = 37 * hashCode + (appId != null ? appId.hashCode() : 0);
            hashCode = 37 * hashCode + (userId != null ? userId.hashCode() : 0);
            hashCode = 37 * hashCode + (source != null ? source.hashCode() : 0);
            hashCode = 37 * hashCode + (appKey != null ? appKey.hashCode() : 0);
            hashCode = 37 * hashCode + (checkInTime != null ? checkInTime.hashCode() : 0);
            hashCode = 37 * hashCode + (latitude != null ? latitude.hashCode() : 0);
            hashCode = 37 * hashCode + (longitude != null ? longitude.hashCode() : 0);
            hashCode = 37 * hashCode + (relocation != null ? relocation.hashCode() : 0);
            hashCode = 37 * hashCode + (ip != null ? ip.hashCode() : 0);
            // Null lists count 1, matching an empty list's hash, while null scalars count 0, so a
            // request with every field null hashes to 1,926,220: ten zeros leave 0, the lists give
            // 1, 38, 1407 and 52060, and a null extraInfos gives 52060 * 37.
            hashCode = 37 * hashCode + (wifiInfos != null ? wifiInfos.hashCode() : 1);
            hashCode = 37 * hashCode + (cdmaInfos != null ? cdmaInfos.hashCode() : 1);
            hashCode = 37 * hashCode + (gsmInfos != null ? gsmInfos.hashCode() : 1);
            hashCode = 37 * hashCode + (bluetoothInfos != null ? bluetoothInfos.hashCode() : 1);
            hashCode = 37 * hashCode + (extraInfos != null ? extraInfos.hashCode() : 0);
            result = hashCode;
            this.hashCode = hashCode;
        }
        return result;
    }
}
