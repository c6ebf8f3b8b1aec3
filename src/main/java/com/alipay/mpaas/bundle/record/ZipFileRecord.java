package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * An archive as unzipped or as a patch describes it (entry_records.pb): its MD5, comment, the
 * compression level to repack with, and its entries in order.
 */
public final class ZipFileRecord extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String md5;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String comment;

    /**
     * Integer, so null when no level is recorded.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer compressLevel;

    /**
     * Entries keep the archive's order; rebuilding in another order gives different bytes and so a
     * different MD5.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = ZipEntryRecord.class)
    public List<ZipEntryRecord> entries;

    public ZipFileRecord() {
    }

    private ZipFileRecord(Builder builder) {
        md5 = builder.md5;
        comment = builder.comment;
        compressLevel = builder.compressLevel;
        entries = copyOf(builder.entries);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ZipFileRecord> {
        public String md5;
        public String comment;
        public Integer compressLevel;
        public List<ZipEntryRecord> entries;

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder compressLevel(Integer compressLevel) {
            this.compressLevel = compressLevel;
            return this;
        }

        public Builder entries(List<ZipEntryRecord> entries) {
            // Rejects a list with a null element at this point rather than at encode time.
            this.entries = checkForNulls(entries);
            return this;
        }

        @Override
        public ZipFileRecord build() {
            return new ZipFileRecord(this);
        }
    }
}
