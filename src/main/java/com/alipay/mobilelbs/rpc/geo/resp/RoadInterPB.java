package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A crossroad near the reverse-geocoded point.
 */
public final class RoadInterPB extends Message {
    /**
     * The crossing is given as a pair of roads, first and second, each by id and name. Every field
     * is nullable.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String direction;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double distance;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String firstId;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String firstName;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String secondId;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String secondName;

    @ProtoField(tag = 7, type = Message.Datatype.DOUBLE)
    public Double latitude;

    @ProtoField(tag = 8, type = Message.Datatype.DOUBLE)
    public Double longitude;
}
