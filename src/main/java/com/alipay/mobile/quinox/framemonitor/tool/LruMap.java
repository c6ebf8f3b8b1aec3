/*
 * A LinkedHashMap in its default insertion order that, after each put, drops the eldest entry
 * while the size is above maxSize.
 */
package com.alipay.mobile.quinox.framemonitor.tool;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxSize entries, dropping the eldest.
 */
public final class LruMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LruMap(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // With maxSize 2, the third put makes the size 3, so the first key inserted is removed.
        return size() > maxSize;
    }
}
