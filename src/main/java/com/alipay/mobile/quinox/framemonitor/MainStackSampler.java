/*
 * Periodically captures the main looper thread's stack as text and keeps recent samples keyed by
 * the wall-clock millisecond they were taken. Sampler drives doSample, with 222 passed to its
 * constructor. JerkMonitor queries a time window in three ways: all stacks in it, the most
 * frequent stack, or failing that the latest one. Every read and write of stackSamples is
 * synchronized on that map.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.quinox.framemonitor.tool.LruMap;
import com.alipay.mobile.quinox.framemonitor.tool.StackTraceThrowable;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MainStackSampler extends Sampler {
    /**
     * Samples keyed by capture time in currentTimeMillis; two samples in the same millisecond
     * share a key, so the later replaces the earlier.
     */
    private final LinkedHashMap<Long,String> stackSamples = new LruMap<Long, String>(10);
    
    public MainStackSampler() {
        super(222);
    }
    
    /**
     * Appends each sample with key in [startTime, endTime], both ends included, in map iteration
     * order, as a formatted time line, the stack and a blank line; returns "" when none match.
     */
    public final String getStacksBetween(final long startTime, final long endTime) {
        final StringBuilder strBuilder = new StringBuilder();
        
        synchronized(this.stackSamples) {
            for (final Long key : this.stackSamples.keySet()) {                
                if (startTime <= key && key <= endTime) {
                    strBuilder.append(timeFormat.format(key));
                    strBuilder.append(" :");
                    strBuilder.append("\n");
                    strBuilder.append(this.stackSamples.get(key));
                    strBuilder.append("\n");
                    strBuilder.append("\n");
                }
            }            
        }
        
        return strBuilder.toString();
    }
    
    /**
     * Returns the stack with the largest key in [startTime, endTime], or null if none lies there.
     */
    private String findLatestStack(final long startTime, final long endTime) {
        Map.Entry<Long,String> retEntry = null;
        synchronized(this.stackSamples) {
            for (final Map.Entry<Long,String> entry : this.stackSamples.entrySet()) {
                final Long key = entry.getKey();
                {
                    if (startTime <= key && key <= endTime) {
                        if (retEntry == null || retEntry.getKey() < key) {
                            retEntry = entry;
                        }
                    }                    
                }                
            }
        }
        
        if (retEntry != null) {
            return retEntry.getValue();
        }else {
            return null;
        }
    }
    
    /**
     * Counts identical stack strings among samples with start < key <= end and returns the one
     * whose share of those samples exceeds 60%. Example: 5 samples with 4 identical gives 0.8, so
     * that stack is returned; 3 of 5 is exactly 0.6 and does not pass. With no passing stack, or
     * no samples, it falls back to findLatestStack.
     */
    public final String getMostFrequentStack(final long start, final long end) {
        String retStack = null;
        int retCount = 0;
        
        synchronized(this.stackSamples) {
            final Map<String,Integer> counts = new LinkedHashMap<String, Integer>();
            
            int totalSize = 0;            
            for (final Long key : this.stackSamples.keySet()) {
                if (start < key && key <= end) {
                    ++totalSize;
                    final String stack = this.stackSamples.get(key);
                    int count = counts.containsKey(stack) ? (counts.get(stack) + 1) : 1;
                    counts.put(stack, count);
                }
            }            
            
            for (final Map.Entry<String,Integer> entry : counts.entrySet()) {
                int c = entry.getValue();
                if (c >= retCount && (double)c / totalSize > 0.6) {
                    retCount = c;
                    retStack = entry.getKey();
                }
            }
        }
        
        if (retCount <= 0) {
            return findLatestStack(start, end);
        }else {
            return retStack;
        }
    }
    
    @Override
    protected final void doSample() {
        TraceLogger.d(TAG, "MainStackSampler.doSample");
        
        final Throwable e = new StackTraceThrowable("MainThread Stack Trace",
                Looper.getMainLooper().getThread().getStackTrace());
        
        final String stack = Log.getStackTraceString(e);
        if (!TextUtils.isEmpty(stack)) {
            synchronized(this.stackSamples) {
                this.stackSamples.put(System.currentTimeMillis(), stack);
            }
        }
    }
    
    private static final String TAG = "JerkMonitor";
}
