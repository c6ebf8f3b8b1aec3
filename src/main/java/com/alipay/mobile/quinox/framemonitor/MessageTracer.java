/*
 * While started, captures the main looper's dump every 300 ms into a map keyed by capture time in
 * milliseconds. getMessagesBetween gives back the dumps whose time falls in a window, each one
 * headed by its formatted time.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.os.Looper;
import android.util.Printer;

import com.alipay.mobile.quinox.framemonitor.tool.LruMap;

import java.util.Map;

/**
 * Samples the main looper's pending messages while a message runs, keeping the latest 10 dumps.
 */
public final class MessageTracer extends Sampler {
    private final Map<Long, String> dumps = new LruMap<Long, String>(10);

    public MessageTracer() {
        super(300);
    }

    public String getMessagesBetween(long startTime, long endTime) {
        StringBuilder sb = new StringBuilder();
        // The sampler thread writes dumps while callers read them, so both sides lock the map.
        synchronized (dumps) {
            for (Map.Entry<Long, String> e : dumps.entrySet()) {
                // Both ends are inclusive, so a dump taken at exactly startTime or at endTime is
                // included.
                if (startTime <= e.getKey() && e.getKey() <= endTime) {
                    sb.append(timeFormat.format(e.getKey())).append(" :\n").append(e.getValue()).append('\n');
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected void doSample() {
        final StringBuilder sb = new StringBuilder();
        Looper.getMainLooper().dump(new Printer() {
            @Override
            public void println(String x) {
                sb.append(x).append('\n');
            }
        }, "");
        synchronized (dumps) {
            dumps.put(System.currentTimeMillis(), sb.toString());
        }
    }
}
