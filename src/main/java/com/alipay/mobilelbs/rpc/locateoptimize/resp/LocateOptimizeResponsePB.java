package com.alipay.mobilelbs.rpc.locateoptimize.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Location correction response: status 200 with the corrected fix.
 */
public final class LocateOptimizeResponsePB extends Message {
    /**
     * Read the coordinates only when this is 200; Integer, so it may be null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer statusCode;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double latitude;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public Double longitude;

    /**
     * Float here, while the request sends accuracy as Double.
     */
    @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
    public Float accuracy;
}
