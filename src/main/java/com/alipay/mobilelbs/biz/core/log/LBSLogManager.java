/*
 * Lazily starts one HandlerThread and posts behaviour-log events to it, so the logger call runs
 * off the caller's thread. printLog ignores a null log.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Writes the location logs on a thread of their own, which also takes other slow follow-up work.
 */
public class LBSLogManager {
    /**
     * Set once, under the class lock, by getmLogHandler; its thread is not stopped here and keeps
     * serving later posts.
     */
    private static Handler mLogHandler;

    public static synchronized Handler getmLogHandler() {
        if (mLogHandler == null) {
            HandlerThread thread = new HandlerThread("LBSLogThread");
            thread.start();
            mLogHandler = new Handler(thread.getLooper());
        }
        return mLogHandler;
    }

    public static void printLog(final Behavor locationLog) {
        if (locationLog == null) {
            return;
        }
        getmLogHandler().post(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getBehavorLogger().event("event", locationLog);
            }
        });
    }
}
