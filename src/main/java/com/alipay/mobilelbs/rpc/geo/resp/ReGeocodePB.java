package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The administrative areas of the reverse-geocoded point.
 */
public final class ReGeocodePB extends Message {
    /**
     * Every field is nullable; unset means null, not "" or false.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String country;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String countryCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String province;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String provinceAdcode;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String provinceSimpleName;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String city;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String cityAdcode;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String citySimpleName;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String township;

    /**
     * Boolean rather than boolean, so "not sent" stays apart from false; check for null before
     * unboxing.
     */
    @ProtoField(tag = 10, type = Message.Datatype.BOOL)
    public Boolean chineseMainLand;

    @ProtoField(tag = 11, type = Message.Datatype.BOOL)
    public Boolean china;
}
