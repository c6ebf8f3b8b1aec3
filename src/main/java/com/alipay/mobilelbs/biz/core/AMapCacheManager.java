/*
 * Reads the AMap SDK's last known location on a background executor and waits a bounded time for
 * it. Calls are throttled by LBSUtil.DEFAULT_LOCATION_INTERVAL and allowed only in the main
 * process while background monitoring is off. Static fields carry state between calls: a running
 * flag, a lock used to wait and notify, the last converted location and the time of the last
 * attempt.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import java.util.concurrent.atomic.AtomicBoolean;

public class AMapCacheManager {
    private static final String TAG = "AMapCacheManager";
    /**
     * True while a fetch task is in flight, so a new call waits on the existing fetch instead of
     * submitting another.
     */
    private static AtomicBoolean sAmapWorking = new AtomicBoolean(false);
    private static Object sAmapWorkLock = new Object();
    /**
     * Written by the worker thread and read after the wait; it keeps its value between calls, so
     * it can hold a location from an earlier fetch.
     */
    private static LBSLocation sAMapLastLoction = null;
    private static long sLastLocationTime = 0;

    public static LBSLocation getLBSLocationFromAmap(Context context) {
        // Within the throttle interval the method returns null rather than the stored location.
        if (System.currentTimeMillis() - sLastLocationTime < LBSUtil.DEFAULT_LOCATION_INTERVAL) {
            return null;
        }
        if (!(LoggerFactory.getProcessInfo().isMainProcess() && !TianyanLoggingStatus.isMonitorBackground())) {
            LoggerFactory.getTraceLogger().info(TAG, "getAMapLocation, !MainProcess || is background");
            return null;
        }
        LBSLocation loc = getLastLocationFromAMap(context);
        // The timestamp is updated after every attempt, even one that returns null, which restarts
        // the throttle.
        sLastLocationTime = System.currentTimeMillis();
        // a location at exactly (0, 0) is treated as invalid
        if (loc == null || loc.getLatitude() != 0.0d || loc.getLongitude() != 0.0d) {
            return loc;
        }
        return null;
    }

    private static LBSLocation getLastLocationFromAMap(final Context context) {
        if (!sAmapWorking.get()) {
            sAmapWorking.set(true);
            ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                @Override
                public final void run() {
                    AMapLocationClient mapLocationClient = new AMapLocationClient(context);
                    AMapLocation aMapLocation = mapLocationClient.getLastKnownLocation();
                    // The client is created for a single read and destroyed right after it.
                    mapLocationClient.onDestroy();
                    if (aMapLocation != null) {
                        AMapCacheManager.sAMapLastLoction = LBSUtil.convertLocation(context, aMapLocation, 1);
                    }
                    try {
                        // Wakes any caller blocked in the timed wait below.
                        synchronized (AMapCacheManager.sAmapWorkLock) {
                            AMapCacheManager.sAmapWorkLock.notifyAll();
                        }
                    } catch (Throwable th) {
                        LoggerFactory.getTraceLogger().error(AMapCacheManager.TAG, th);
                    }
                    // Cleared only after notifying, so the next call can start a fresh fetch.
                    AMapCacheManager.sAmapWorking.set(false);
                }
            });
        }
        // wait only briefly on the main thread
        long mWaitTimeout = 20;
        // Off the main thread the wait is 1000 ms; a wait that begins after the worker has
        // notified simply runs to its timeout.
        if (!"main".equals(Thread.currentThread().getName())) {
            mWaitTimeout = 1000;
        }
        try {
            synchronized (sAmapWorkLock) {
                sAmapWorkLock.wait(mWaitTimeout);
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, th);
        }
        // Returns whatever is stored at this point: the new result, an older one, or null if no
        // fetch has succeeded yet.
        return sAMapLastLoction;
    }
}
