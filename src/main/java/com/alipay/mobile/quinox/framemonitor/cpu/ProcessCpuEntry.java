/*
 * Holds one process's user and system ticks over a window, as computed by CpuMonitor's diff; their
 * sum orders the process list.
 */
package com.alipay.mobile.quinox.framemonitor.cpu;

/**
 * CPU ticks one process used in a window.
 */
public final class ProcessCpuEntry {
    public final int pid;
    public final String name;
    public final long userTime;
    public final long systemTime;

    public ProcessCpuEntry(int pid, String name, long userTime, long systemTime) {
        this.pid = pid;
        this.name = name;
        this.userTime = userTime;
        this.systemTime = systemTime;
    }
}
