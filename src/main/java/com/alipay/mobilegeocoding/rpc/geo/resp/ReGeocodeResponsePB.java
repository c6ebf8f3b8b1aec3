/*
 * Wire protobuf message returned by GeocodeService.reverse, with seven fields under tags 1 to 7.
 * It holds an integer status and an info string, one nested ReGeocodePB result, three repeated
 * lists (POIPB, RoadPB and RoadInterPB elements) and a formatted address string. fillTagValue sets
 * one field per tag and routes the list tags through immutableCopyOf. equals compares all seven
 * fields, and hashCode caches a combined hash, so fields should be filled before the response is
 * hashed.
 */
package com.alipay.mobilegeocoding.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 通用返回对象
 */
public final class ReGeocodeResponsePB extends Message {
    // 返回状态码
    public static final Integer DEFAULT_STATUS = 0;
    // 返回状态说明
    public static final String DEFAULT_INFO = "";
    public static final int TAG_STATUS = 1;
    public static final int TAG_INFO = 2;
    // 逆地址编码结果
    public static final int TAG_REGEOCODE = 3;
    // POI 列表
    public static final int TAG_POIS = 4;
    // ROAD 列表
    public static final int TAG_ROADS = 5;
    // ROADINTER 列表
    public static final int TAG_ROADINTERS = 6;
    // 格式化地址
    public static final int TAG_FORMATADDRESS = 7;
    // POI信息数组
    public static final List<POIPB> DEFAULT_POIS = Collections.emptyList();
    // ROAD信息数组
    public static final List<RoadPB> DEFAULT_ROADS = Collections.emptyList();
    // ROADINTER信息数组
    public final static List<RoadInterPB> DEFAULT_ROADINTERS = Collections.emptyList();
    public static final String DEFAULT_FORMATADDRESS = "";

    @ProtoField(tag=1, type= Message.Datatype.INT32)
    public Integer status;

    @ProtoField(tag=2, type= Message.Datatype.STRING)
    public String info;

    @ProtoField(tag=3)
    public ReGeocodePB reGeocode;

    /**
     * POI 列表
     */
    @ProtoField(tag=4,  label = Message.Label.REPEATED)
    public List<POIPB> pois;

    /**
     * Road 列表
     */
    @ProtoField(tag=5,  label = Message.Label.REPEATED)
    public List<RoadPB> roads;

    /**
     * roadInter 列表
     */
    @ProtoField(tag=6,  label = Message.Label.REPEATED)
    public List<RoadInterPB> roadInters;

    @ProtoField(tag=7, type= Message.Datatype.STRING)
    public String formatAddress;

    /**
     * List values are cast to the raw List type, so their element types are not checked here. They
     * are stored through immutableCopyOf rather than assigned directly. A wrong value type throws
     * ClassCastException, unknown tags are ignored, and this is returned for chaining.
     */
    public final ReGeocodeResponsePB fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_STATUS:
                status = (Integer) value;
                break;
            case TAG_INFO:
                info = (String) value;
                break;
            case TAG_REGEOCODE:
                reGeocode = (ReGeocodePB) value;
                break;
            case TAG_POIS:
                pois = immutableCopyOf((List) value);
                break;
            case TAG_ROADS:
                roads = immutableCopyOf((List) value);
                break;
            case TAG_ROADINTERS:
                roadInters = immutableCopyOf((List) value);
                break;
            case TAG_FORMATADDRESS:
                formatAddress = (String) value;
                break;
        }
        return this;
    }

    /**
     * The three lists go through copyOf, but reGeocode is copied by reference. The new response
     * and its source therefore share one ReGeocodePB, and a change to that object's public fields
     * shows in both.
     */
    public ReGeocodeResponsePB(ReGeocodeResponsePB variable) {
        super();
        if (variable == null) {
            return;
        }
        this.status = variable.status;
        this.info = variable.info;
        this.reGeocode = variable.reGeocode;
        this.pois = copyOf(variable.pois);
        this.roads = copyOf(variable.roads);
        this.roadInters = copyOf(variable.roadInters);
        this.formatAddress = variable.formatAddress;
    }

    public ReGeocodeResponsePB() {
        super();
    }

    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }

        if(! (obj instanceof ReGeocodeResponsePB)) {
            return false;
        }

        ReGeocodeResponsePB variable = (ReGeocodeResponsePB)obj;
        return equals(status, variable.status)
                && equals(info, variable.info)
                && equals(reGeocode, variable.reGeocode)
                && equals(pois, variable.pois)
                && equals(roads, variable.roads)
                && equals(roadInters, variable.roadInters)
                && equals(formatAddress, variable.formatAddress)
                ;
    }

    public final int hashCode() {
        // Null lists add 1 rather than 0, the same value an empty list contributes (List.hashCode
        // of no elements is 1), so a null list and an empty list hash alike. Example: with all
        // fields null the steps give 0, 0, 0, then 1, 1*37+1 = 38, 38*37+1 = 1407 and 1407*37+0 =
        // 52059.
        int ret = hashCode;
        if(ret == 0) {
            ret = ( (status != null) ? status.hashCode() : 0);
            ret = ret * 37 + ( (info != null) ? info.hashCode() : 0);
            ret = ret * 37 + ( (reGeocode != null) ? reGeocode.hashCode() : 0);
            ret = ret * 37 + ( (pois != null) ? pois.hashCode() : 1);
            ret = ret * 37 + ( (roads != null) ? roads.hashCode() : 1);
            ret = ret * 37 + ( (roadInters != null) ? roadInters.hashCode() : 1);
            ret = ret * 37 + ( (formatAddress != null) ? formatAddress.hashCode() : 0);
            hashCode = ret;
        }
        return ret;
    }

}
