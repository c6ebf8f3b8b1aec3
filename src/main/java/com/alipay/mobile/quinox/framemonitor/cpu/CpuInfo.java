package com.alipay.mobile.quinox.framemonitor.cpu;

import java.util.List;

/**
 * CPU use in a window: processes and this process's threads, busiest first, with the ticks all
 * CPUs ran (processTotal) and the ticks of the listed threads (threadTotal).
 */
public final class CpuInfo {
    public final List<ProcessCpuEntry> processes;
    /**
     * Covers all CPUs and tasks. For example, a process with 50 ticks out of 1000 used 5%.
     */
    public final long processTotal;
    public final List<ThreadCpuEntry> threads;
    public final long threadTotal;

    public CpuInfo(List<ProcessCpuEntry> processes, long processTotal, List<ThreadCpuEntry> threads, long threadTotal) {
        this.processes = processes;
        this.processTotal = processTotal;
        this.threads = threads;
        this.threadTotal = threadTotal;
    }
}
