package com.alipay.mpaas.bundle.record;

import com.squareup.wire.ProtoEnum;

/**
 * What a patch does to an entry of the old archive.
 */
public enum OpType implements ProtoEnum {
    /**
     * Written into patch records, so existing numbers must never change.
     */
    NOCHANGE(0), CHANGE(1), ADD(2), REMOVE(3);

    private final int value;

    OpType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
