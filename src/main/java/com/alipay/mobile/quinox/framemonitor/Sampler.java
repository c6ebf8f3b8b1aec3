/*
 * Runs a subclass's doSample at a fixed rate. start and stop are synchronized around the single
 * task field, so a second start is a no-op, and stop followed by start schedules anew.
 */
package com.alipay.mobile.quinox.framemonitor;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Calls doSample every interval milliseconds, the first time one interval after start, until stop.
 */
public abstract class Sampler {
    /**
     * All samplers share this one thread, so their samples run one at a time; the thread is a
     * daemon, so it does not keep the JVM alive.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FrameMonitor-Sampler");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Used by subclasses to label sample times.
     */
    protected final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
    private final long interval;
    private ScheduledFuture<?> task;

    protected Sampler(long interval) {
        this.interval = interval;
    }

    public synchronized void start() {
        if (task != null) {
            return;
        }
        task = SCHEDULER.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The catch keeps the schedule going, because a fixed-rate task that throws is
                // never run again.
                try {
                    doSample();
                } catch (Throwable ignored) {
                }
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (task != null) {
            // cancel(false) lets a sample that is already running finish instead of interrupting
            // it.
            task.cancel(false);
            task = null;
        }
    }

    protected abstract void doSample();
}
