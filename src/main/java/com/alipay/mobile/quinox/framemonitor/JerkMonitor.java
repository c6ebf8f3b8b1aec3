/*
 * Watches how long each main-thread message takes to handle and reports stalls and slow startups.
 * As a Printer it is fed log lines through looperMonitor: a line starting with ">>>" opens a
 * message and starts the stack sampler, message tracer, CPU sampling and frame monitor, and the
 * next line of any other kind stops them. notifyBlockEvent gathers what those samplers recorded
 * for a blocked interval and passes a JerkReporter to AsyncTaskExecutor, so formatting and sending
 * happen on another thread. start must come first, or every log line is ignored; stop also reports
 * a long startup when more than five seconds passed since start.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.framemonitor.cpu.CpuInfo;
import com.alipay.mobile.quinox.framemonitor.cpu.ProcessCpuEntry;
import com.alipay.mobile.quinox.framemonitor.cpu.ThreadCpuEntry;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class JerkMonitor implements Printer {
    /**
     * Wall-clock start of the message now being handled, copied into frameMonitor.startTimestamp;
     * reset to 0 by stop. notifyBlockEvent compares it with the interval it receives.
     */
    private long startTimestamp = 0L;
    private boolean started = false;
    /**
     * True from a ">>>" line until the next line, so stopSampling runs once per message and not on
     * stray lines.
     */
    private boolean inMessage = false;
    private final LooperMonitor looperMonitor = new LooperMonitor();
    private final MainStackSampler stackSampler = new MainStackSampler();
    private final MessageTracer messageTracer = new MessageTracer();
    private final CpuMonitor cpuMonitor = new CpuMonitor();
    private final FrameMonitor frameMonitor = new FrameMonitor(this);
    
    /**
     * elapsedRealtime at the first start(); stop() subtracts it to get the startup duration, which
     * wall-clock changes cannot shift.
     */
    private long startRealtime;
    
    public JerkMonitor() {}    
    
    /**
     * Builds and sends one long_startup event with the startup time and the CPU snapshot rendered
     * as text.
     */
    private static final class LongStartupReporter implements Runnable {
        private final long startupTime;
        private final CpuInfo cpuInfo;
        
        LongStartupReporter(final long startupTime, final CpuInfo cpuInfo) {
            this.startupTime = startupTime;
            this.cpuInfo = cpuInfo;
        }
        
        @Override
        public final void run() {
            try {
                Map<String,String> exParams = new HashMap<String, String>();
                exParams.put("StartupTime", String.valueOf(this.startupTime));
                
                // printCpuInfo writes into this in-memory buffer; flushing before toString makes
                // sure all printed text is in it.
                final ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
                final PrintStream ps = new PrintStream(baos);
                printCpuInfo(ps, this.cpuInfo);
                ps.flush();
                exParams.put("CpuUsage", baos.toString());
                
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_QUINOX_ANR", "long_startup", exParams);
            }catch (final Throwable e) {
                TraceLogger.e(TAG, "fail report long start", e);
            }
        }
    }
    
    /**
     * Carries the data captured for one stall and sends it as a jerk event with the duration, CPU
     * text, dominant main stack, traced messages and all sampled main stacks.
     */
    private static final class JerkReporter implements Runnable {
        private final String mostThreadStack;
        private final String allStacks;
        private final String mainStacks;
        private final CpuInfo cpuInfo;
        private final long jerkDuration;
        
        JerkReporter(final String mostThreadStack, final String allStacks, final String mainStacks,
                final CpuInfo cpuInfo,
                final long jerkDuration) {
            this.mostThreadStack = mostThreadStack;
            this.allStacks = allStacks;
            this.mainStacks = mainStacks;
            this.jerkDuration = jerkDuration;
            this.cpuInfo = cpuInfo;
        }
        
        @Override
        public final void run() {
            try {
                Map<String,String> exParams = new HashMap<String, String>();
                exParams.put("JerkDuration", String.valueOf(this.jerkDuration));
                
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final PrintStream ps = new PrintStream(baos);
                printCpuInfo(ps, this.cpuInfo);
                ps.flush();
                exParams.put("CpuUsage", baos.toString());
                
                exParams.put("MainStack.MostThreadStackEntry", this.mostThreadStack);
                exParams.put("AllStack", this.allStacks);
                exParams.put("MainStack.Stacks", this.mainStacks);
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_QUINOX_ANR", "jerk", exParams);
            }catch (final Throwable e) {
                TraceLogger.e(TAG, "fail save jerk result", e);
            }
        }
    }

    @Override
    public final void println(final String x) {
        if (!this.started) {
            return;
        }
        
        if (TextUtils.isEmpty(x)) {
            if (this.inMessage) {
                this.inMessage = false;
                stopSampling();
            }
        }else if (x.startsWith(">>>")) {
            if (this.inMessage) {
                this.inMessage = false;
                stopSampling();
            }            
            if (!this.inMessage) {
                // One wall-clock value goes to both fields; stack sample keys and
                // notifyBlockEvent's interval use the same currentTimeMillis base.
                this.frameMonitor.startTimestamp = this.startTimestamp = System.currentTimeMillis();
                this.inMessage = true;
                startSampling();
            }
        }else {
            if (this.inMessage) {
                this.inMessage = false;
                stopSampling();
            }            
        }
    }
    
    /**
     * A second start registers with looperMonitor again but does not restart CPU monitoring or
     * reset startRealtime, so the startup clock still counts from the first start.
     */
    public final void start() {
        TraceLogger.d(TAG, "start");
        if (this.started) {
            TraceLogger.w(TAG, "already started");
            this.looperMonitor.register(this);
            return;
        }
        this.started = true;
        this.cpuMonitor.start();
        this.looperMonitor.register(this);
        this.startRealtime = SystemClock.elapsedRealtime();
    }
    
    public final void stop() {
        TraceLogger.d(TAG, "stop");
        if (!this.started) {
            TraceLogger.w(TAG, "already stopped");
            return;
        }
        this.started = false;
        this.looperMonitor.unregister(this);
        // Sampling is stopped even when no message is open, then the message state is cleared so a
        // later start begins fresh.
        stopSampling();
        this.frameMonitor.startTimestamp = this.startTimestamp = 0L;
        this.inMessage = false;
        // Example: started at elapsed 1000 ms and stopped at 7500 ms gives sdt 6500, above 5000,
        // so a long startup is reported; exactly 5000 is not.
        long sdt = SystemClock.elapsedRealtime() - this.startRealtime;
        if (sdt > (5 * 1000)) {
            reportLongStartup(sdt);
        }
    }    

    /**
     * Receives a stalled interval in currentTimeMillis milliseconds. Gathers traced messages,
     * stacks and CPU data for it on the caller's thread, then reports on the executor. A mismatch
     * with startTimestamp is only logged, and the given interval is still used; any exception is
     * logged and swallowed.
     */
    final void notifyBlockEvent(final long startTime, final long endTime) {
        final long jerkTime = endTime - startTime;
        TraceLogger.w(TAG, "notifyBlockEvent, jerk time: " + jerkTime);
        
        if (this.startTimestamp != startTime) {
            TraceLogger.e(TAG, "mStartTimestamp != startTime: " + this.startTimestamp + ", " + startTime);
        }
        
        try {                        
            final String allStacks = messageTracer.getMessagesBetween(startTime, endTime);
            
            final String mostThreadStack = this.stackSampler.getMostFrequentStack(startTime, endTime);
            
            final String mainStacks = this.stackSampler.getStacksBetween(startTime, endTime);
            
            // CPU snapshot tied to the interval's end time.
            final CpuInfo cpuInfo = cpuMonitor.getCpuInfo(endTime);
            
            AsyncTaskExecutor.getInstance().execute(new JerkReporter(mostThreadStack,
                    allStacks, mainStacks, cpuInfo, jerkTime), "save-jerk-stacktrace");
        } catch (final Throwable ignored) {
            TraceLogger.w(TAG, ignored);
        }
    }

    private static final String TAG = "JerkMonitor";
    
    private void reportLongStartup(final long startupTime) {
        // Unlike the jerk path, the CPU snapshot here is requested with no time argument.
        final CpuInfo cpuInfo = cpuMonitor.getCpuInfo();
        
        AsyncTaskExecutor.getInstance().execute(new LongStartupReporter(startupTime, cpuInfo), 
                "report-long-startup");
    }
    
    /**
     * Starts stack sampler, tracer, CPU sampling, then frame monitor; stopSampling stops the frame
     * monitor first and the stack sampler last.
     */
    private void startSampling() {
        this.stackSampler.start();
        this.messageTracer.start();
        this.cpuMonitor.startSampling();
        this.frameMonitor.start();        
    }

    private void stopSampling() {
        this.frameMonitor.stop();
        this.messageTracer.stop();
        this.cpuMonitor.stopSampling();        
        this.stackSampler.stop();        
    }    
    
    /**
     * Renders CPU data as text under a header; null cpuInfo prints "null". A process share is
     * (user + system) / processTotal * 100, e.g. 30 + 20 out of 200 gives 25.00%; when
     * processTotal is not positive the raw sum is printed marked (*). Thread shares divide by
     * threadTotal the same way.
     */
    private static void printCpuInfo(final PrintStream ps, final CpuInfo cpuInfo) {
        ps.println("#ParsedCpuInfo");       
        if (cpuInfo == null) {
            ps.println("null");
        }else {
            {
                // Takes the first min(15, size) entries as a view; an empty list prints "Top 0
                // process" and no rows.
                final List<ProcessCpuEntry> processTopN = cpuInfo.processes.subList(0, 
                        Math.min(15, cpuInfo.processes.size()));
                ps.println("Top " + processTopN.size() + " process");
                final double processTop15Total = cpuInfo.processTotal;
                
                for (final ProcessCpuEntry entry : processTopN) {
                    if (processTop15Total > 0) {
                        ps.printf(Locale.US, "pid: %d, %.2f%%, %s\n", 
                                entry.pid, (double)(entry.userTime + entry.systemTime) / processTop15Total * 100, 
                                entry.name);
                    }else {
                        ps.printf(Locale.US, "pid: %d, %d(*), %s\n", 
                                entry.pid, entry.userTime + entry.systemTime,
                                entry.name);
                    }
                }
            }
            
            {
                final List<ThreadCpuEntry> threadTopN = cpuInfo.threads.subList(0, 
                        Math.min(15, cpuInfo.threads.size()));
                ps.println("Top " + threadTopN.size() + " thread in my process");
                final double threadTotal = cpuInfo.threadTotal;
                
                for (final ThreadCpuEntry entry : threadTopN) {
                    ps.printf(Locale.US, "tid: %d, %.2f%%, %s\n", 
                                entry.tid, (double)(entry.systemTime + entry.userTime) / threadTotal * 100, 
                                entry.name);
                }
            }  
        }
    }
}
