/*
 * Holds one Wire protobuf message with an id, a name, a direction, a distance and a
 * latitude/longitude pair, each bound to a wire tag by @ProtoField. Fields are filled through the
 * copy constructor or by tag number through fillTagValue. equals and hashCode cover all six
 * fields, and the hash is cached in the hashCode field inherited from Message.
 */
package com.alipay.mobilegeocoding.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RoadPB extends Message {
    public static final String DEFAULT_DIRECTION = "";
    public static final Double DEFAULT_DISTANCE;
    public static final String DEFAULT_ID = "";
    public static final Double DEFAULT_LATITUDE;
    public static final Double DEFAULT_LONGITUDE;
    public static final String DEFAULT_NAME = "";
    /**
     * Tag numbers start with id (1) and name (2), then direction (3); wire order follows these
     * numbers, not the declaration order.
     */
    public static final int TAG_DIRECTION = 3;
    public static final int TAG_DISTANCE = 4;
    public static final int TAG_ID = 1;
    public static final int TAG_LATITUDE = 5;
    public static final int TAG_LONGITUDE = 6;
    public static final int TAG_NAME = 2;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String direction;
    @ProtoField(tag = 4, type = Datatype.DOUBLE)
    public Double distance;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String id;
    @ProtoField(tag = 5, type = Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 6, type = Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String name;

    /**
     * Reference copy of all six fields; passing null yields an instance with every field null.
     */
    public RoadPB(RoadPB roadPB) {
        super();
        if (roadPB != null) {
            this.id = roadPB.id;
            this.name = roadPB.name;
            this.direction = roadPB.direction;
            this.distance = roadPB.distance;
            this.latitude = roadPB.latitude;
            this.longitude = roadPB.longitude;
        }
    }

    public RoadPB() {
    }

    /**
     * Dispatches on tag number, e.g. fillTagValue(2, "x") sets name; unmatched tags are ignored, a
     * mismatched value type throws ClassCastException, and this is returned either way.
     */
    public final RoadPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.id = (String) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.direction = (String) value;
                break;
            case 4:
                this.distance = (Double) value;
                break;
            case 5:
                this.latitude = (Double) value;
                break;
            case 6:
                this.longitude = (Double) value;
                break;
        }
        return this;
    }

    static {
        // A single boxed zero is shared by the distance, latitude and longitude defaults.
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
        if (!(obj instanceof RoadPB)) {
            return false;
        }
        RoadPB roadPB = (RoadPB) obj;
        // Checks id, name, direction, distance and latitude in turn, stopping at the first
        // difference, then returns the longitude comparison.
        if (equals(this.id, roadPB.id) && equals(this.name, roadPB.name) && equals(this.direction, roadPB.direction) && equals(this.distance, roadPB.distance) && equals(this.latitude, roadPB.latitude)) {
            return equals(this.longitude, roadPB.longitude);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A cached 0 counts as "not computed", so an instance whose fields hash to 0 recomputes
        // every time.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        String str = this.id;
        // Running total times 37 after each field, null counting as 0; with only id set the result
        // is id.hashCode() multiplied by 37 five times.
        int hashCode2 = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.name;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.direction;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 37;
        Double d = this.distance;
        int hashCode5 = (hashCode4 + (d != null ? d.hashCode() : 0)) * 37;
        Double d2 = this.latitude;
        int hashCode6 = (hashCode5 + (d2 != null ? d2.hashCode() : 0)) * 37;
        Double d3 = this.longitude;
        int hashCode7 = hashCode6 + (d3 != null ? d3.hashCode() : 0);
        this.hashCode = hashCode7;
        return hashCode7;
    }
}
