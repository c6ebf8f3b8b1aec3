/*
 * Both start methods post their work to a main-looper Handler, so each start task scans and
 * updates mOnceLocations on the main thread. startOnceLocation queues an LBSOnceLocation and
 * starts it only when no listed request has started. notifyOnceListener later takes out the source
 * request together with every queued request that never started, and answers them all with one
 * result. The save methods hand a fix to saveLastKnownLocation. That method reads the stored
 * country and city first, then writes the preferences and compares the new fix against the old
 * values.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.core.model.LBSOnceLocationWithGpsParam;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.biz.util.SecureLBSSpInner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the location requests on the main thread. Once-locations asked for while one is already
 * locating wait for that one's result instead of starting a client of their own; each listener is
 * answered once. Also keeps the last known location (cache, preferences, broadcasts).
 */
public class LBSLocationManager {
    private static final String TAG = "LBSLocationManager";
    /** Error code given to a request the power monitor refused. */
    public static final int ERROR_CODE_REFUSED_BY_POWER = 80;

    /**
     * Created lazily in getInstance; the class lock keeps two threads from each building one.
     */
    private static LBSLocationManager instance;

    /**
     * Both start methods post onto this handler, so requests begin on the main thread whatever
     * thread called them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so notifyOnceListener can remove entries while it iterates over a snapshot of
     * the list.
     */
    private final List<LBSOnceLocation> mOnceLocations = new CopyOnWriteArrayList<LBSOnceLocation>();

    /**
     * Thrown when the power monitor does not let a request start.
     */
    public static class LBSRefusedByPowerException extends RuntimeException {
        public LBSRefusedByPowerException() {
            super("location refused by power consume monitor");
        }
    }

    public static synchronized LBSLocationManager getInstance() {
        if (instance == null) {
            instance = new LBSLocationManager();
        }
        return instance;
    }

    /**
     * Queues a once-location for listener. A listener already in the list is ignored, and the new
     * request starts its own client only if no listed request has started.
     */
    public void startOnceLocation(final LBSLocationInnerListener listener, final LBSOnceLocation.LBSOnceLocationParam param) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean locating = false;
                // A single pass finds a duplicate listener (compared by identity) and notes
                // whether any listed request is already locating.
                for (LBSOnceLocation once : mOnceLocations) {
                    if (once.getmLocationListener() == listener) {
                        LoggerFactory.getTraceLogger().info(TAG, "startOnceLocation, listener already waiting, bizType=" + param.bizType);
                        return;
                    }
                    locating |= once.isLocationStart();
                }
                LBSOnceLocation onceLocation = new LBSOnceLocation(listener, param);
                // Added before onStart, so the refusal path below, which goes through
                // notifyOnceListener, finds this request in the list and answers its listener.
                mOnceLocations.add(onceLocation);
                // Another request is locating; this one stays unstarted in the list and later
                // receives that request's result from notifyOnceListener.
                if (locating) {
                    LoggerFactory.getTraceLogger().info(TAG, "startOnceLocation, waits for the running request, bizType=" + param.bizType);
                    return;
                }
                try {
                    onceLocation.onStart();
                } catch (LBSRefusedByPowerException e) {
                    LoggerFactory.getTraceLogger().warn(TAG, "startOnceLocation, " + e.getMessage());
                    // The refusal is delivered with error code 80 through notifyOnceListener.
                    // Since nothing was locating, every other queued request is also unstarted and
                    // gets the same refusal.
                    notifyOnceListener(onceLocation, refusedResult(param.locationMode), false);
                }
            }
        });
    }

    /**
     * GPS requests are not queued or shared: each one builds its own LBSOnceLocationWithGps and
     * reports to its listener directly.
     */
    public void startOnceLocationWithGps(final LBSLocationInnerListener listener, final LBSOnceLocationWithGpsParam param) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    new LBSOnceLocationWithGps(param, listener, false).onStart();
                } catch (LBSRefusedByPowerException e) {
                    LoggerFactory.getTraceLogger().warn(TAG, "startOnceLocationWithGps, " + e.getMessage());
                    // Refusals on this path report location mode 1.
                    listener.onLocationFailed(refusedResult(1));
                }
            }
        });
    }

    /**
     * Hands a once-location's result to it and to every request waiting without a client of its own.
     */
    public void notifyOnceListener(LBSOnceLocation source, LBSLocationResult result, boolean isSuccess) {
        // Iterates a snapshot, so removing entries during the loop is allowed and each entry is
        // visited once.
        for (LBSOnceLocation once : mOnceLocations) {
            // Other requests that have started are skipped. The source and every unstarted request
            // are removed and then notified with the same result and flag.
            if (once != source && once.isLocationStart()) {
                continue;
            }
            // Removed before its listener is called, so a later call cannot answer the same
            // request again.
            mOnceLocations.remove(once);
            LoggerFactory.getTraceLogger().info(TAG, "notifyOnceListener, bizType=" + once.getLocationBizType() + ",success=" + isSuccess);
            once.notifyLocationListener(result, isSuccess);
        }
    }

    /**
     * Null fixes are dropped. With addToCache, the fix's local time is set to the current
     * wall-clock time before it enters the cache; it is then saved as the last known location
     * tagged "once".
     */
    public void saveLastKnownLocationWithOnce(LBSLocation location, boolean addToCache, boolean hasAddress) {
        if (location == null) {
            return;
        }
        if (addToCache) {
            location.setLocalTime(System.currentTimeMillis());
            CacheManager.getInstance().addLBSLocationToCache(location);
        }
        saveLastKnownLocation(location, hasAddress, "once");
    }

    /**
     * Continuous fixes go to the same last-known store, tagged "continue", without the cache step.
     */
    public void saveLastKnownLocationWithContinue(LBSLocation location, boolean hasAddress) {
        if (location != null) {
            saveLastKnownLocation(location, hasAddress, "continue");
        }
    }

    /** Stores the fix as the last known one, broadcasts it, and tells of a country or city change. */
    private void saveLastKnownLocation(LBSLocation location, boolean hasAddress, String from) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        SecureLBSSpInner sp = new SecureLBSSpInner(context);
        // The old country and city are read before the save below overwrites them; reading them
        // afterwards would compare the fix with itself.
        String lastCountry = sp.getString(LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY, "");
        String lastCity = sp.getString(LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_CITY, "");
        // Writes through LBSUtil to the plain SP_NAME preferences file.
        LBSUtil.saveLocationToSharedPreferences(context.getSharedPreferences(SecureLBSSpInner.SP_NAME, Context.MODE_PRIVATE),
                location, hasAddress, from);
        if (LBSSwitchConfig.isCONFIG_KEY_KEEP_LOCATION_BROADCAST()) {
            LBSUtil.sendLBSBroadcast(context, location, from);
        }
        // Without an address no country or city comparison is made, although the fix is still
        // saved and possibly broadcast.
        if (!hasAddress) {
            return;
        }
        // A country change is broadcast with type 0 only when the old and new countries are both
        // non-empty and differ. For example, the first fix ever has no stored country and
        // broadcasts nothing.
        if (!TextUtils.isEmpty(lastCountry) && !TextUtils.isEmpty(location.getCountry()) && !lastCountry.equals(location.getCountry())) {
            LBSUtil.sendBroadcastWithPosChange(context, location, from, 0);
        }
        // A city change is compared by city adcode and broadcast with type 1, only when its switch
        // is on and both adcodes are non-empty.
        if (LBSSwitchConfig.isConfigCityChangeBroadcastEnabled() && !TextUtils.isEmpty(lastCity)
                && !TextUtils.isEmpty(location.getCityAdcode()) && !lastCity.equals(location.getCityAdcode())) {
            LBSUtil.sendBroadcastWithPosChange(context, location, from, 1);
        }
    }

    /**
     * A failure result that carries only the power-refusal code and the mode; its location stays
     * null.
     */
    private static LBSLocationResult refusedResult(int locationMode) {
        LBSLocationResult result = new LBSLocationResult();
        result.errorCode = ERROR_CODE_REFUSED_BY_POWER;
        result.locationMode = locationMode;
        return result;
    }
}
