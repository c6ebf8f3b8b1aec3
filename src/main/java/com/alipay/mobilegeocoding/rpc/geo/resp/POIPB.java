/*
 * Wire protobuf message for one point of interest: seven strings and three doubles (distance,
 * latitude, longitude) under tags 1 to 10. It is the element type of the pois list in
 * ReGeocodeResponsePB. Fields can be set directly or by tag number through fillTagValue. equals
 * compares all ten fields in tag order, and hashCode folds them with a factor of 37 and caches the
 * result, so fields should not change once the message has been hashed.
 */
package com.alipay.mobilegeocoding.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class POIPB extends Message {

    // POI ID, POI唯一标识
    public static final String DEFAULT_ID = "";
    // POI名称，字符串
    public static final String DEFAULT_NAME = "";
    // POI类型
    public static final String DEFAULT_TYPE = "";
    // POI电话
    public static final String DEFAULT_TEL = "";
    // 和设置POI的经纬度之间的方向
    public static final String DEFAULT_DIRECTION = "";
    // 离搜索中心点的距离
    public static final Double DEFAULT_DISTANCE = 0.0;
    // POI的地址信息，字符串
    public static final String DEFAULT_ADDRESS  = "";
    // POI的纬度
    public static final Double DEFAULT_LATITUDE = POIPB.DEFAULT_DISTANCE;
    // POI的经度
    public static final Double DEFAULT_LONGITUDE = POIPB.DEFAULT_LATITUDE;
    // POI的商圈名字
    public static final String DEFAULT_BUSINESSAREA = "";

    /**
     * Each literal tag in these annotations must equal the matching TAG_ constant below.
     * fillTagValue dispatches on the constants while the annotations describe the encoding, so
     * changing only one side would route a decoded value into the wrong field.
     */
    @ProtoField(tag=1, type= Message.Datatype.STRING)
    public String id;

    @ProtoField(tag=2, type= Message.Datatype.STRING)
    public String name;

    @ProtoField(tag=3, type= Message.Datatype.STRING)
    public String type;

    @ProtoField(tag=4, type= Message.Datatype.STRING)
    public String tel;

    @ProtoField(tag=5, type= Message.Datatype.STRING)
    public String direction;

    @ProtoField(tag=6, type= Message.Datatype.DOUBLE)
    public Double distance;

    @ProtoField(tag=7, type= Message.Datatype.STRING)
    public String address;

    @ProtoField(tag=8, type= Message.Datatype.DOUBLE)
    public Double latitude;

    @ProtoField(tag=9, type= Message.Datatype.DOUBLE)
    public Double longitude;

    @ProtoField(tag=10, type= Message.Datatype.STRING)
    public String businessArea;

    public static final int TAG_ID = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_TYPE = 3;
    public static final int TAG_TEL = 4;
    public static final int TAG_DIRECTION = 5;
    public static final int TAG_DISTANCE = 6;
    public static final int TAG_ADDRESS = 7;
    public static final int TAG_LATITUDE = 8;
    public static final int TAG_LONGITUDE = 9;
    public static final int TAG_BUSINESSAREA = 10;

    /**
     * Tags 6, 8 and 9 are cast to Double and the other seven to String. A value of the wrong type
     * throws ClassCastException, a null value clears the field, and any tag outside 1 to 10 is
     * ignored without error. Returns this for chaining.
     */
    public final POIPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_ID:
                id = (String) value;
                break;
            case TAG_NAME:
                name = (String) value;
                break;
            case TAG_TYPE:
                type = (String) value;
                break;
            case TAG_TEL:
                tel = (String) value;
                break;
            case TAG_DIRECTION:
                direction = (String) value;
                break;
            case TAG_DISTANCE:
                distance = (Double) value;
                break;
            case TAG_ADDRESS:
                address = (String) value;
                break;
            case TAG_LATITUDE:
                latitude = (Double) value;
                break;
            case TAG_LONGITUDE:
                longitude = (Double) value;
                break;
            case TAG_BUSINESSAREA:
                businessArea = (String) value;
                break;
        }
        return this;
    }

    /**
     * Copies all ten references, which are Strings and Doubles and therefore immutable, so later
     * edits to either message do not affect the other. A null source gives an all-null message.
     */
    public POIPB(POIPB variable) {
        super();
        if (variable == null) {
            return;
        }
        this.id = variable.id;
        this.name = variable.name;
        this.type = variable.type;
        this.tel = variable.tel;
        this.direction = variable.direction;
        this.distance = variable.distance;
        this.address = variable.address;
        this.latitude = variable.latitude;
        this.longitude = variable.longitude;
        this.businessArea = variable.businessArea;
    }

    public POIPB() {
        super();
    }

    /**
     * The instanceof test also rejects null. After it, fields are compared in tag order and the &&
     * chain stops at the first field that differs.
     */
    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }

        if(! (obj instanceof POIPB)) {
            return false;
        }

        POIPB variable = (POIPB)obj;
        return equals(id, variable.id)
                && equals(name, variable.name)
                && equals(type, variable.type)
                && equals(tel, variable.tel)
                && equals(direction, variable.direction)
                && equals(distance, variable.distance)
                && equals(address, variable.address)
                && equals(latitude, variable.latitude)
                && equals(longitude, variable.longitude)
                && equals(businessArea, variable.businessArea)
                ;
    }

    public final int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose fields are all null sums to 0, so it is recomputed on every call. Example:
        // with only businessArea = "a" set, ret stays 0 through nine steps and the last gives
        // 0*37+97 = 97.
        int ret = hashCode;
        if(ret == 0) {
            ret = ( (id != null) ? id.hashCode() : 0);
            ret = ret * 37 + ( (name != null) ? name.hashCode() : 0);
            ret = ret * 37 + ( (type != null) ? type.hashCode() : 0);
            ret = ret * 37 + ( (tel != null) ? tel.hashCode() : 0);
            ret = ret * 37 + ( (direction != null) ? direction.hashCode() : 0);
            ret = ret * 37 + ( (distance != null) ? distance.hashCode() : 0);
            ret = ret * 37 + ( (address != null) ? address.hashCode() : 0);
            ret = ret * 37 + ( (latitude != null) ? latitude.hashCode() : 0);
            ret = ret * 37 + ( (longitude != null) ? longitude.hashCode() : 0);
            ret = ret * 37 + ( (businessArea != null) ? businessArea.hashCode() : 0);
            hashCode = ret;
        }
        return ret;
    }

}
