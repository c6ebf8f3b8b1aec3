/*
 * Wire protobuf message passed as the single argument of GeocodeService.reverse, holding two
 * strings, two doubles and an int under tags 1 to 5. Fields are public and can be set directly or
 * by tag number through fillTagValue. equals and hashCode cover all five fields, and the hash is
 * cached after it is first computed, so every field should be set before the message is hashed or
 * put in a hash-based collection.
 */
package com.alipay.mobilegeocoding.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReGeocodeRequestPB extends Message {

    public static final String DEFAULT_WORKSPACEID = "";
    public static final String DEFAULT_APPID = "";
    public static final Double DEFAULT_LATITUDE = 0.0;
    /**
     * Aliases DEFAULT_LATITUDE, so both defaults are the same boxed 0.0, and changing the latitude
     * default changes this one as well.
     */
    public static final Double DEFAULT_LONGITUDE = ReGeocodeRequestPB.DEFAULT_LATITUDE;
    public static final Integer DEFAULT_AREALEVEL = 0;

    @ProtoField(tag=1, type= Message.Datatype.STRING)
    public String workspaceId;

    /**
     * 调用方标示
     */
    @ProtoField(tag=2, type= Message.Datatype.STRING)
    public String appId;

    /**
     * 纬度
     */
    @ProtoField(tag=3, type= Message.Datatype.DOUBLE)
    public Double latitude;

    /**
     * 经度
     */
    @ProtoField(tag=4, type= Message.Datatype.DOUBLE)
    public Double longitude;

    /**
     * 逆地址编码返回层级
     */
    @ProtoField(tag=5, type= Message.Datatype.INT32)
    public Integer areaLevel;

    public static final int TAG_WORKSPACEID = 1;
    public static final int TAG_APPID = 2;
    public static final int TAG_LATITUDE = 3;
    public static final int TAG_LONGITUDE = 4;
    public static final int TAG_AREALEVEL = 5;

    /**
     * Each case casts value to the field's type, so a value of the wrong type throws
     * ClassCastException and a null value clears the field. A tag outside 1 to 5 matches no case
     * and is ignored. Returns this so calls can be chained.
     */
    public final ReGeocodeRequestPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_WORKSPACEID:
                workspaceId = (String) value;
                break;
            case TAG_APPID:
                appId = (String) value;
                break;
            case TAG_LATITUDE:
                latitude = (Double) value;
                break;
            case TAG_LONGITUDE:
                longitude = (Double) value;
                break;
            case TAG_AREALEVEL:
                areaLevel = (Integer) value;
                break;
        }
        return this;
    }

    /**
     * Copies the five references; a null source leaves every field null, just like the no-argument
     * constructor.
     */
    public ReGeocodeRequestPB(ReGeocodeRequestPB variable) {
        super();
        if (variable == null) {
            return;
        }
        this.workspaceId = variable.workspaceId;
        this.appId = variable.appId;
        this.latitude = variable.latitude;
        this.longitude = variable.longitude;
        this.areaLevel = variable.areaLevel;
    }

    public ReGeocodeRequestPB() {
        super();
    }

    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }

        if(! (obj instanceof ReGeocodeRequestPB)) {
            return false;
        }

        ReGeocodeRequestPB variable = (ReGeocodeRequestPB)obj;
        return equals(workspaceId, variable.workspaceId)
                && equals(appId, variable.appId)
                && equals(latitude, variable.latitude)
                && equals(longitude, variable.longitude)
                && equals(areaLevel, variable.areaLevel)
                ;
    }

    public final int hashCode() {
        // The inherited hashCode field is the cache, with 0 meaning not yet computed. Example:
        // with only areaLevel = 5 set, ret stays 0 through four steps and the last gives 0*37+5 =
        // 5, which is stored and returned from then on.
        int ret = hashCode;
        if(ret == 0) {
            ret = ( (workspaceId != null) ? workspaceId.hashCode() : 0);
            ret = ret * 37 + ( (appId != null) ? appId.hashCode() : 0);
            ret = ret * 37 + ( (latitude != null) ? latitude.hashCode() : 0);
            ret = ret * 37 + ( (longitude != null) ? longitude.hashCode() : 0);
            ret = ret * 37 + ( (areaLevel != null) ? areaLevel.hashCode() : 0);
            hashCode = ret;
        }
        return ret;
    }

}
