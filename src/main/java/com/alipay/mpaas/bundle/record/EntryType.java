package com.alipay.mpaas.bundle.record;

import com.squareup.wire.ProtoEnum;

/**
 * What an archive entry is: a directory, a plain file, or a nested ZIP or 7z archive.
 */
public enum EntryType implements ProtoEnum {
    /**
     * The numbers are the wire values; keep them fixed and give new constants new numbers.
     */
    DIRECTORY(0), FILE(1), ZIP(2), SEVEN_Z(3);

    private final int value;

    EntryType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
