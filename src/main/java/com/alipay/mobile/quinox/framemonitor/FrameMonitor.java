package com.alipay.mobile.quinox.framemonitor;

/**
 * Judges each main-looper message: one that held the thread for JERK_THRESHOLD_MS or more is a
 * jerk and is reported to the JerkMonitor with its start and end time.
 */
public final class FrameMonitor {
    /**
     * Inclusive: a message of exactly 1000 ms counts as a jerk.
     */
    static final long JERK_THRESHOLD_MS = 1000;

    private final JerkMonitor jerkMonitor;
    /**
     * This class never sets it. 0 means unset, and nothing is reported then.
     */
    long startTimestamp;
    private boolean running;

    public FrameMonitor(JerkMonitor jerkMonitor) {
        this.jerkMonitor = jerkMonitor;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        // A stop without a start, or a second stop, reports nothing.
        if (!running) {
            return;
        }
        running = false;
        long endTime = System.currentTimeMillis();
        if (startTimestamp > 0 && endTime - startTimestamp >= JERK_THRESHOLD_MS) {
            jerkMonitor.notifyBlockEvent(startTimestamp, endTime);
        }
    }
}
