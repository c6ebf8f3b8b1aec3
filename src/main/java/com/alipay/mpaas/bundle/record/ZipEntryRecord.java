package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * One archive entry: its kind, MD5 and name, the patch operation on it, and the ZIP header facts
 * (time, CRC, sizes, method, flag, extra, comment) needed to rebuild the archive as it was.
 */
public final class ZipEntryRecord extends Message {
    /**
     * Every field is nullable; a decoded record may lack any of them.
     */
    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public EntryType entryType;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String md5;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String entryName;

    @ProtoField(tag = 4, type = Message.Datatype.ENUM)
    public OpType opType;

    /**
     * Header values kept so a rebuilt entry has the same time, CRC, sizes, method and flag as
     * before.
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long time;

    /**
     * A long, as java.util.zip.ZipEntry gives it: an unsigned 32-bit CRC would not fit in an
     * int32.
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long crc;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public Long size;

    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public Long compressedSize;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer method;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public Integer flag;

    /**
     * The entry's extra field bytes as stored; null when it has none.
     */
    @ProtoField(tag = 11, type = Message.Datatype.BYTES)
    public ByteString extra;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String comment;

    /**
     * Leaves every field null.
     */
    public ZipEntryRecord() {
    }

    private ZipEntryRecord(Builder b) {
        entryType = b.entryType;
        md5 = b.md5;
        entryName = b.entryName;
        opType = b.opType;
        time = b.time;
        crc = b.crc;
        size = b.size;
        compressedSize = b.compressedSize;
        method = b.method;
        flag = b.flag;
        extra = b.extra;
        comment = b.comment;
        // Carries the builder's unknown fields into the message, so they survive re-encoding.
        setBuilder(b);
    }

    /**
     * Fields left unset stay null in the built record.
     */
    public static final class Builder extends Message.Builder<ZipEntryRecord> {
        public EntryType entryType;
        public String md5;
        public String entryName;
        public OpType opType;
        public Long time;
        public Long crc;
        public Long size;
        public Long compressedSize;
        public Integer method;
        public Integer flag;
        public ByteString extra;
        public String comment;

        public Builder entryType(EntryType v) { entryType = v; return this; }
        public Builder md5(String v) { md5 = v; return this; }
        public Builder entryName(String v) { entryName = v; return this; }
        public Builder opType(OpType v) { opType = v; return this; }
        public Builder time(Long v) { time = v; return this; }
        public Builder crc(Long v) { crc = v; return this; }
        public Builder size(Long v) { size = v; return this; }
        public Builder compressedSize(Long v) { compressedSize = v; return this; }
        public Builder method(Integer v) { method = v; return this; }
        public Builder flag(Integer v) { flag = v; return this; }
        public Builder extra(ByteString v) { extra = v; return this; }
        public Builder comment(String v) { comment = v; return this; }

        @Override
        public ZipEntryRecord build() {
            return new ZipEntryRecord(this);
        }
    }
}
