package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point of interest near the reverse-geocoded point.
 */
public final class POIPB extends Message {
    /**
     * Any field may be null when the response leaves it out; tags 1 to 10 must stay as they are.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String id;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String name;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String type;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String tels;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String direction;

    @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
    public Double distance;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String address;

    @ProtoField(tag = 8, type = Message.Datatype.DOUBLE)
    public Double latitude;

    @ProtoField(tag = 9, type = Message.Datatype.DOUBLE)
    public Double longitude;

    /**
     * Only the tag travels on the wire, so the name can be kept as it stands.
     */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String bussinessname;
}
