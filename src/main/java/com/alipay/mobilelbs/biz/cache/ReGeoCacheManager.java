/*
 * Caches ReGeocodeResult objects under a key that LBSSwitchConfig builds from the point and level,
 * in an access-ordered LinkedHashMap that evicts past a configured size. Every read and write goes
 * through results(), which on first use merges the map stored as JSON in SharedPreferences, once a
 * context exists. Adds save the whole map to preferences at most once per interval.
 * getRegeocodeResultByLocationList walks a location list and returns the first hit paired with its
 * location.
 */
package com.alipay.mobilelbs.biz.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reverse-geocode results keyed by the point's geohash (finer above level 6) and the cache version;
 * least recently used go first past the configured size. Kept in preferences too, at most every
 * LBSUtil.SYNCHRONIZED_TO_SP_INTERVAL, unless the config closes that.
 */
public class ReGeoCacheManager {
    private static final String TAG = "ReGeoCacheManager";
    private static final String SP_NAME = "LBSReGeoCache";
    private static final String SP_KEY = "results";

    /**
     * The third constructor argument, true, orders entries by access, so a get also moves its
     * entry to the end and eviction removes the least recently read or written one.
     */
    private final LinkedHashMap<String, ReGeocodeResult> mResults = new LinkedHashMap<String, ReGeocodeResult>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ReGeocodeResult> eldest) {
            // Checked after each put with the limit read from config each time. One put evicts at
            // most one entry, so a lowered limit is reached only gradually.
            return size() > LBSSwitchConfig.getConfigRegeoCacheSize();
        }
    };
    /**
     * Set to true before parsing, so a stored value that fails to parse is not read again.
     */
    private boolean mLoaded;
    private long mLastSaveTime;

    public synchronized ReGeocodeResult getRegeocodeResultFromCache(double latitude, double longitude, int geocodeLevel) {
        String key = LBSSwitchConfig.getRegeoKeyByRegeoVersionAndLatLonPoint(latitude, longitude, geocodeLevel);
        // An empty key means the point can't be keyed, and the result is null. A hit counts as an
        // access and moves the entry to the end.
        return TextUtils.isEmpty(key) ? null : results().get(key);
    }

    public synchronized void addReGeocodeResultToCache(double latitude, double longitude, ReGeocodeResult result, int geocodeLevel) {
        String key = LBSSwitchConfig.getRegeoKeyByRegeoVersionAndLatLonPoint(latitude, longitude, geocodeLevel);
        // Nothing is stored or saved for a point that yields no key.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        results().put(key, result);
        // Throttles writes to preferences; results added in between stay only in memory until a
        // later add or an explicit save.
        if (System.currentTimeMillis() - mLastSaveTime > LBSUtil.SYNCHRONIZED_TO_SP_INTERVAL) {
            saveCacheToSharedPreference();
        }
    }

    /** The first of the locations that has a cached result, with that result; null when none has. */
    public synchronized LBSModel getRegeocodeResultByLocationList(List<LBSLocation> locations, int geocodeLevel) {
        // The list order decides: for [A, B] with both cached, A is returned. Each lookup also
        // refreshes that key's place in the access order.
        for (LBSLocation location : locations) {
            ReGeocodeResult result = getRegeocodeResultFromCache(location.getLatitude(), location.getLongitude(), geocodeLevel);
            if (result != null) {
                LBSModel model = new LBSModel();
                model.setmLBSLocation(location);
                model.setmReGeocodeResult(result);
                return model;
            }
        }
        return null;
    }

    public synchronized void saveCacheToSharedPreference() {
        SharedPreferences sp = sp();
        // Returns before updating mLastSaveTime, so later adds keep checking.
        if (sp == null || LBSSwitchConfig.isConfigRegeoCacheToSpClosed()) {
            return;
        }
        // Serialises the whole map with fastjson after results() has merged the stored entries, so
        // the write doesn't discard them.
        sp.edit().putString(SP_KEY, JSON.toJSONString(results())).apply();
        mLastSaveTime = System.currentTimeMillis();
    }

    private Map<String, ReGeocodeResult> results() {
        SharedPreferences sp;
        // With no context, nothing is loaded and mLoaded stays false, so a later call tries again.
        if (!mLoaded && (sp = sp()) != null) {
            mLoaded = true;
            try {
                Map<String, ReGeocodeResult> stored = JSON.parseObject(sp.getString(SP_KEY, "{}"),
                        new TypeReference<LinkedHashMap<String, ReGeocodeResult>>() {
                        });
                // Stored entries are merged in with put, so a stored value replaces an in-memory
                // one with the same key, and eviction applies while merging.
                mResults.putAll(stored);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }
        }
        return mResults;
    }

    private static SharedPreferences sp() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
