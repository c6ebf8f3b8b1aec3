package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Reverse-geocode request of the LBS RPC: the point, the caller, the search radius and the area level.
 */
public final class ReGeocodeRequestPB extends Message {
    /**
     * Fields are nullable and an unset one is not sent; the tags, not the names, identify fields
     * on the wire.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appKey;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double latitude;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public Double longitude;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer radius;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer areaLevel;
}
