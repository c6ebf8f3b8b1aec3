package com.alipay.mobilelbs.biz.util;

import android.os.Handler;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnLBSLocationListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers a request's listener with a timeout failure if no result came within its timeout. The
 * first of the two (timeout or the result asking hasTimeOutExecuted) wins, so the listener hears once.
 */
public class TimeOutTracker {
    private static final String TAG = "TimeOutTracker";
    /** Error code of a timed-out location request. */
    public static final int LOCATION_ERROR_CODE_TIMEOUT = 10045;

    /**
     * One daemon thread shared by all trackers, so timeouts fire one at a time and never hold up
     * exit.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "LBSTimeOutTracker");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * The state leaves PENDING once, to TIMED_OUT or ANSWERED, and never changes after that.
     */
    private static final int PENDING = 0;
    private static final int TIMED_OUT = 1;
    private static final int ANSWERED = 2;

    private final OnLBSLocationListener mListener;
    private final Handler mCallbackHandler;
    private final String mBizType;
    private final long mTimeout;
    private final AtomicInteger mState = new AtomicInteger(PENDING);
    private ScheduledFuture<?> mTask;

    public TimeOutTracker(OnLBSLocationListener listener, Handler callbackHandler, String bizType, long timeout) {
        mListener = listener;
        mCallbackHandler = callbackHandler;
        mBizType = bizType;
        mTimeout = timeout;
    }

    public void start() {
        // A timeout of zero or less means no tracking; the result always wins.
        if (mTimeout <= 0) {
            return;
        }
        mTask = SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                // Fails after an earlier hasTimeOutExecuted call, so the listener is never
                // answered twice.
                if (mState.compareAndSet(PENDING, TIMED_OUT)) {
                    LoggerFactory.getTraceLogger().info(TAG, "location timeout, bizType=" + mBizType + ",timeout=" + mTimeout);
                    LBSUtil.onLocationFailed(mCallbackHandler, mListener, LBSUtil.initLBSLocationErrorResult(LOCATION_ERROR_CODE_TIMEOUT));
                }
            }
        }, mTimeout, TimeUnit.MILLISECONDS);
    }

    /**
     * Whether the timeout already answered the listener; if not, it never will after this call.
     */
    public boolean hasTimeOutExecuted(String from) {
        // mTask is null when no timeout was scheduled. cancel(false) lets a running timeout
        // finish, but it finds ANSWERED and does nothing.
        if (mState.compareAndSet(PENDING, ANSWERED) && mTask != null) {
            mTask.cancel(false);
        }
        // Repeated calls give the same answer as the first.
        boolean timedOut = mState.get() == TIMED_OUT;
        LoggerFactory.getTraceLogger().info(TAG, "hasTimeOutExecuted, from=" + from + ",timeout=" + timedOut);
        return timedOut;
    }
}
