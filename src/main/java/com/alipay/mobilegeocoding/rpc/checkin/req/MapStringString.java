/*
 * Holds a repeated EntryStringString field under tag 1 as a Wire protobuf message; the check-in
 * request uses it for its extraInfos field. Entries arrive either through the copy constructor or
 * through fillTagValue, and equals and hashCode both depend on that single list.
 */
package com.alipay.mobilegeocoding.rpc.checkin.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {

    public static final int TAG_ENTRIES = 1;

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString(MapStringString builder) {
        super();
        if (builder == null) {
            return;
        }
        entries = copyOf(builder.entries);
    }

    public MapStringString() {
        super();
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                // Any other tag is ignored, and this is returned so calls can be chained.
                entries = immutableCopyOf((List<EntryStringString>) value);
                break;
            default:
                break;
        }
        return this;
    }


    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MapStringString)) {
            return false;
        }
        MapStringString other = (MapStringString) o;
        boolean equals = true;
        equals = equals && equals(entries, other.entries);
        return equals;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result != 0) {
            return result;
        }
        // A null list counts as 1, the same as an empty list's hashCode, so null and empty entries
        // hash alike; the result is cached in the inherited hashCode field, where 0 means not yet
        // computed.
        result = (entries != null ? entries.hashCode() : 1);

        hashCode = result;
        return result;
    }
}
