package com.alipay.mobilelbs.rpc.locateoptimize.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Location correction request: a fix (or none) with the device ids and nearby Wi-Fi BSSIDs.
 */
public final class LocateOptimizeRequestPB extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appKey;

    /**
     * Latitude, longitude and accuracy stay null when there is no fix, as in a Wi-Fi-only request.
     */
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double latitude;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public Double longitude;

    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public Double accuracy;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String utdid;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String imei;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String os;

    /**
     * Repeated plain strings, order kept as added; an empty list sends nothing.
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> bssids;
}
