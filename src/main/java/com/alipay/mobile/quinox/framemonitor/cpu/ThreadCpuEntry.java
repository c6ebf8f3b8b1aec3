package com.alipay.mobile.quinox.framemonitor.cpu;

/**
 * CPU ticks one thread of this process used in a window.
 */
public final class ThreadCpuEntry {
    public final int tid;
    public final String name;
    /**
     * Ticks in the window, the change in utime and stime from /proc.
     */
    public final long userTime;
    public final long systemTime;

    public ThreadCpuEntry(int tid, String name, long userTime, long systemTime) {
        this.tid = tid;
        this.name = name;
        this.userTime = userTime;
        this.systemTime = systemTime;
    }
}
