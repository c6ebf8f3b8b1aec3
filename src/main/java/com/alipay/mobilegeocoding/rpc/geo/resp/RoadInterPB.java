/*
 * Holds one Wire protobuf message with two id/name pairs, a direction string, a distance and a
 * latitude/longitude pair. Each field is bound to a wire tag by its @ProtoField annotation. The
 * copy constructor and fillTagValue fill fields, and fillTagValue looks a field up by tag number.
 * equals and hashCode both cover all eight fields. hashCode stores its result in the hashCode
 * field inherited from Message.
 */
package com.alipay.mobilegeocoding.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RoadInterPB extends Message {
    public static final String DEFAULT_DIRECTION = "";
    /**
     * Boxed defaults are assigned in the static block below, since one shared Double.valueOf(0.0)
     * serves all three.
     */
    public static final Double DEFAULT_DISTANCE;
    public static final String DEFAULT_FIRSTID = "";
    public static final String DEFAULT_FIRSTNAME = "";
    public static final Double DEFAULT_LATITUDE;
    public static final Double DEFAULT_LONGITUDE;
    public static final String DEFAULT_SECONDID = "";
    public static final String DEFAULT_SECONDNAME = "";
    public static final int TAG_DIRECTION = 1;
    public static final int TAG_DISTANCE = 2;
    public static final int TAG_FIRSTID = 3;
    public static final int TAG_FIRSTNAME = 4;
    /**
     * Latitude and longitude take tags 7 and 8, after the second-entry tags 5 and 6; the wire
     * encoding follows these numbers, not the field declaration order.
     */
    public static final int TAG_LATITUDE = 7;
    public static final int TAG_LONGITUDE = 8;
    public static final int TAG_SECONDID = 5;
    public static final int TAG_SECONDNAME = 6;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String direction;
    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public Double distance;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String firstId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String firstName;
    @ProtoField(tag = 7, type = Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 8, type = Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String secondId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String secondName;

    /**
     * Copies references field by field; a null argument leaves every field null, as the no-arg
     * constructor does.
     */
    public RoadInterPB(RoadInterPB roadInterPB) {
        super();
        if (roadInterPB != null) {
            this.direction = roadInterPB.direction;
            this.distance = roadInterPB.distance;
            this.firstId = roadInterPB.firstId;
            this.firstName = roadInterPB.firstName;
            this.secondId = roadInterPB.secondId;
            this.secondName = roadInterPB.secondName;
            this.latitude = roadInterPB.latitude;
            this.longitude = roadInterPB.longitude;
        }
    }

    public RoadInterPB() {
    }

    /**
     * Sets the field whose tag matches and returns this for chaining, e.g. fillTagValue(7, 31.2)
     * sets latitude; an unknown tag changes nothing, and a value of the wrong type throws
     * ClassCastException at the cast.
     */
    public final RoadInterPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.direction = (String) value;
                break;
            case 2:
                this.distance = (Double) value;
                break;
            case 3:
                this.firstId = (String) value;
                break;
            case 4:
                this.firstName = (String) value;
                break;
            case 5:
                this.secondId = (String) value;
                break;
            case 6:
                this.secondName = (String) value;
                break;
            case 7:
                this.latitude = (Double) value;
                break;
            case 8:
                this.longitude = (Double) value;
                break;
        }
        return this;
    }

    static {
        Double valueOf = Double.valueOf(0.0d);
        DEFAULT_DISTANCE = valueOf;
        DEFAULT_LATITUDE = valueOf;
        DEFAULT_LONGITUDE = valueOf;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RoadInterPB)) {
            return false;
        }
        RoadInterPB roadInterPB = (RoadInterPB) obj;
        // Compares fields pairwise with the inherited two-argument equals and stops at the first
        // mismatch; longitude is checked last.
        if (equals(this.direction, roadInterPB.direction) && equals(this.distance, roadInterPB.distance) && equals(this.firstId, roadInterPB.firstId) && equals(this.firstName, roadInterPB.firstName) && equals(this.secondId, roadInterPB.secondId) && equals(this.secondName, roadInterPB.secondName) && equals(this.latitude, roadInterPB.latitude)) {
            return equals(this.longitude, roadInterPB.longitude);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Zero marks "not yet computed", so a hash that truly comes out 0 is recomputed on every
        // call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        String str = this.direction;
        // Each step adds one field's hash and multiplies by 37, with null fields adding 0; if only
        // longitude is set the result is just longitude.hashCode(), and if all fields are null it
        // is 0.
        int hashCode2 = (str != null ? str.hashCode() : 0) * 37;
        Double d = this.distance;
        int hashCode3 = (hashCode2 + (d != null ? d.hashCode() : 0)) * 37;
        String str2 = this.firstId;
        int hashCode4 = (hashCode3 + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.firstName;
        int hashCode5 = (hashCode4 + (str3 != null ? str3.hashCode() : 0)) * 37;
        String str4 = this.secondId;
        int hashCode6 = (hashCode5 + (str4 != null ? str4.hashCode() : 0)) * 37;
        String str5 = this.secondName;
        int hashCode7 = (hashCode6 + (str5 != null ? str5.hashCode() : 0)) * 37;
        Double d2 = this.latitude;
        int hashCode8 = (hashCode7 + (d2 != null ? d2.hashCode() : 0)) * 37;
        Double d3 = this.longitude;
        int hashCode9 = hashCode8 + (d3 != null ? d3.hashCode() : 0);
        this.hashCode = hashCode9;
        return hashCode9;
    }
}
