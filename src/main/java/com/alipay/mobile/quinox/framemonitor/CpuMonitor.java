/*
 * Measures CPU use between two points by taking snapshots of the /proc tick counters and
 * subtracting them. start() stores the baseline for getCpuInfo(), and startSampling() stores the
 * one for getCpuInfo(long). stopSampling() drops that second baseline, so a getter returns null
 * until its baseline has been taken. Each getter takes a fresh snapshot when called, and diff
 * turns the two snapshots into a CpuInfo whose lists are sorted busiest first.
 */
package com.alipay.mobile.quinox.framemonitor;

import com.alipay.mobile.quinox.framemonitor.cpu.CpuInfo;
import com.alipay.mobile.quinox.framemonitor.cpu.ProcessCpuEntry;
import com.alipay.mobile.quinox.framemonitor.cpu.ThreadCpuEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads CPU ticks from /proc (all CPUs, every process, this process's threads) when monitoring
 * starts and when a message starts, and gives the use since then.
 */
public final class CpuMonitor {
    private Snapshot startSnapshot;
    private Snapshot messageSnapshot;

    public void start() {
        startSnapshot = Snapshot.take();
    }

    public void startSampling() {
        messageSnapshot = Snapshot.take();
    }

    public void stopSampling() {
        messageSnapshot = null;
    }

    /** Use since monitoring started. */
    public CpuInfo getCpuInfo() {
        return diff(startSnapshot, Snapshot.take());
    }

    /** Use since the current message started, up to now (endTime). */
    public CpuInfo getCpuInfo(long endTime) {
        return diff(messageSnapshot, Snapshot.take());
    }

    private static CpuInfo diff(Snapshot from, Snapshot to) {
        // A missing baseline gives null; the later snapshot is never null, because take always
        // returns an object.
        if (from == null) {
            return null;
        }
        List<ProcessCpuEntry> processes = new ArrayList<ProcessCpuEntry>();
        // Only ids in the later snapshot are reported, so a process that ended is dropped. One
        // that started in between has no earlier entry and counts all of its ticks. Example:
        // a={100,20} and b={130,25} give user 30 and sys 5.
        for (Map.Entry<Integer, long[]> e : to.processes.entrySet()) {
            long[] a = from.processes.get(e.getKey());
            long[] b = e.getValue();
            long user = b[0] - (a == null ? 0 : a[0]);
            long sys = b[1] - (a == null ? 0 : a[1]);
            // Entries whose ticks did not change are left out.
            if (user + sys > 0) {
                processes.add(new ProcessCpuEntry(e.getKey(), to.names.get(e.getKey()), user, sys));
            }
        }
        List<ThreadCpuEntry> threads = new ArrayList<ThreadCpuEntry>();
        long threadTotal = 0;
        for (Map.Entry<Integer, long[]> e : to.threads.entrySet()) {
            long[] a = from.threads.get(e.getKey());
            long[] b = e.getValue();
            long user = b[0] - (a == null ? 0 : a[0]);
            long sys = b[1] - (a == null ? 0 : a[1]);
            if (user + sys > 0) {
                threads.add(new ThreadCpuEntry(e.getKey(), to.threadNames.get(e.getKey()), user, sys));
                // threadTotal sums only the listed threads, while processTotal comes from the
                // aggregate cpu line.
                threadTotal += user + sys;
            }
        }
        Collections.sort(processes, new Comparator<ProcessCpuEntry>() {
            @Override
            public int compare(ProcessCpuEntry x, ProcessCpuEntry y) {
                return Long.compare(y.userTime + y.systemTime, x.userTime + x.systemTime);
            }
        });
        Collections.sort(threads, new Comparator<ThreadCpuEntry>() {
            @Override
            public int compare(ThreadCpuEntry x, ThreadCpuEntry y) {
                return Long.compare(y.userTime + y.systemTime, x.userTime + x.systemTime);
            }
        });
        return new CpuInfo(processes, to.total - from.total, threads, threadTotal);
    }

    private static final class Snapshot {
        long total;
        final Map<Integer, long[]> processes = new HashMap<Integer, long[]>();
        final Map<Integer, String> names = new HashMap<Integer, String>();
        final Map<Integer, long[]> threads = new HashMap<Integer, long[]>();
        final Map<Integer, String> threadNames = new HashMap<Integer, String>();

        static Snapshot take() {
            Snapshot s = new Snapshot();
            String stat = read(new File("/proc/stat"));
            if (stat != null && stat.startsWith("cpu ")) {
                // Only the first line, the aggregate "cpu" row, is used; from index 1 on the label
                // is skipped, so "cpu 10 2 5 100" adds up to 117.
                String[] f = stat.substring(0, stat.indexOf('\n')).trim().split("\\s+");
                for (int i = 1; i < f.length; i++) {
                    s.total += Long.parseLong(f[i]);
                }
            }
            readStats(new File("/proc"), s.processes, s.names);
            // /proc/self/task has one entry per thread of this process, with the same stat layout
            // as a process.
            readStats(new File("/proc/self/task"), s.threads, s.threadNames);
            return s;
        }

        /** utime and stime (fields 14 and 15) of every <dir>/<id>/stat. */
        private static void readStats(File dir, Map<Integer, long[]> ticks, Map<Integer, String> names) {
            File[] children = dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                // Skips non-numeric entries such as "self".
                if (!child.getName().matches("\\d+")) {
                    continue;
                }
                String stat = read(new File(child, "stat"));
                int open = stat == null ? -1 : stat.indexOf('(');
                // The name in parentheses may hold spaces or ')', so the last ')' marks where the
                // name ends.
                int close = stat == null ? -1 : stat.lastIndexOf(')');
                if (open < 0 || close < open) {
                    continue;
                }
                // Skipping ") " makes f[0] the state field (field 3), so f[11] is field 14 (utime)
                // and f[12] is field 15 (stime).
                String[] f = stat.substring(close + 2).split(" ");
                if (f.length > 12) {
                    int id = Integer.parseInt(child.getName());
                    ticks.put(id, new long[]{Long.parseLong(f[11]), Long.parseLong(f[12])});
                    names.put(id, stat.substring(open + 1, close));
                }
            }
        }

        /**
         * Reads the file with a single read of up to 4096 bytes; the result is null when nothing
         * was read or when an exception was thrown.
         */
        private static String read(File file) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[4096];
                    int n = in.read(buf);
                    return n <= 0 ? null : new String(buf, 0, n, "UTF-8");
                } finally {
                    in.close();
                }
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
    }
}
