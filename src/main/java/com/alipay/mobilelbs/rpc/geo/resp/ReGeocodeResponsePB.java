package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Reverse-geocode response of the LBS RPC: status (0 failed), the address and what lies around the point.
 */
public final class ReGeocodeResponsePB extends Message {
    /**
     * Integer, so it may be null; check before comparing with 0.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer status;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String info;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String formatAddress;

    /**
     * No datatype given, so the field is read as the ReGeocodePB message.
     */
    @ProtoField(tag = 4)
    public ReGeocodePB regeocode;

    /**
     * Repeated fields keep the order received; check for null or empty before use.
     */
    @ProtoField(tag = 5, label = Message.Label.REPEATED, messageType = POIPB.class)
    public List<POIPB> pois;

    @ProtoField(tag = 6, label = Message.Label.REPEATED, messageType = RoadPB.class)
    public List<RoadPB> roads;

    @ProtoField(tag = 7, label = Message.Label.REPEATED, messageType = RoadInterPB.class)
    public List<RoadInterPB> roadInters;
}
