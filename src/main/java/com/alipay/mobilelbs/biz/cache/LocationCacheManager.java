/*
 * Keeps a short newest-first list of LBSLocation objects in memory and mirrors it as a JSON array
 * in SharedPreferences. Every public method is synchronized and, except for saving, first goes
 * through valid(), which loads the stored list on first use and drops expired entries. Adding
 * removes any entry at the same point, puts the new fix at the head, trims the tail and saves when
 * the last save is old enough. saveCacheToSharedPreference writes the fields one by one, and load
 * reads them back in the same order.
 */
package com.alipay.mobilelbs.biz.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The latest locations, newest first, at most MAX_SIZE and none older (by local time) than the
 * configured validity; one per point. Kept in preferences too, at most every
 * LBSUtil.SYNCHRONIZED_TO_SP_INTERVAL, unless the config closes that.
 */
public class LocationCacheManager {
    private static final String TAG = "LocationCacheManager";
    private static final String SP_NAME = "LBSLocationCache";
    private static final String SP_KEY = "locations";
    /**
     * Cap on the list length: when an 11th location is added to 10, the one at the tail, which is
     * the oldest, is removed.
     */
    private static final int MAX_SIZE = 10;

    /**
     * The head is always the newest fix because adds use addFirst, and load appends the stored
     * entries in their stored order, so that order survives a save and reload.
     */
    private final LinkedList<LBSLocation> mLocations = new LinkedList<LBSLocation>();
    /**
     * Becomes true only when load finds a preferences object, so a call made before the
     * application context exists tries to load again on the next call.
     */
    private boolean mLoaded;
    /**
     * Starts at 0, so the first add after the object is created passes the interval check and
     * saves.
     */
    private long mLastSaveTime;

    /** The cached locations no older than cacheTimeInterval, newest first. */
    public synchronized List<LBSLocation> getLBSLocationFromCache(long cacheTimeInterval) {
        List<LBSLocation> result = new ArrayList<LBSLocation>();
        long now = System.currentTimeMillis();
        for (LBSLocation location : valid()) {
            // Inclusive bound: with cacheTimeInterval 60000, a location 30 s old is returned and
            // one 90 s old is left out of the result, though it stays cached until the validity
            // time drops it.
            if (now - location.getLocalTime() <= cacheTimeInterval) {
                result.add(location);
            }
        }
        return result;
    }

    public synchronized LBSLocation getLastLBSLocationFromCache() {
        List<LBSLocation> valid = valid();
        // Index 0 is the newest surviving fix because valid() has already dropped the expired
        // ones.
        return valid.isEmpty() ? null : valid.get(0);
    }

    public synchronized void addLBSLocationToCache(LBSLocation location) {
        // Called only for its side effects: it loads stored entries before the duplicate check and
        // removes expired ones, so they don't use up MAX_SIZE slots.
        valid();
        for (Iterator<LBSLocation> it = mLocations.iterator(); it.hasNext(); ) {
            LBSLocation old = it.next();
            // Every older entry that LBSUtil judges to be at the same point is removed, which may
            // be more than one, so the new fix replaces them and each point appears only once.
            if (LBSUtil.isTheSameLocationByAccuracy(old.getLatitude(), location.getLatitude(), old.getLongitude(), location.getLongitude())) {
                it.remove();
            }
        }
        mLocations.addFirst(location);
        while (mLocations.size() > MAX_SIZE) {
            mLocations.removeLast();
        }
        // Saves at most once per LBSUtil.SYNCHRONIZED_TO_SP_INTERVAL. Adds in between stay only in
        // memory until a later add or an explicit save.
        if (System.currentTimeMillis() - mLastSaveTime > LBSUtil.SYNCHRONIZED_TO_SP_INTERVAL) {
            saveCacheToSharedPreference();
        }
    }

    public synchronized void saveCacheToSharedPreference() {
        SharedPreferences sp = sp();
        // With no context, or with saving switched off, it returns before mLastSaveTime is
        // updated, so every later add checks again.
        if (sp == null || LBSSwitchConfig.isConfigLocationCacheToSpClose()) {
            return;
        }
        // Loads before writing so that a save made before any read keeps the stored entries
        // instead of replacing them with an empty list.
        if (!mLoaded) {
            mLoaded = load();
        }
        JSONArray array = new JSONArray();
        for (LBSLocation l : mLocations) {
            JSONObject o = new JSONObject();
            o.put("lat", l.getLatitude());
            o.put("lon", l.getLongitude());
            o.put("accuracy", l.getAccuracy());
            o.put("speed", l.getSpeed());
            o.put("bearing", l.getBearing());
            // localTime must survive the round trip because validity pruning and
            // getLBSLocationFromCache both measure age from it.
            o.put("localTime", l.getLocalTime());
            o.put("locationTime", l.getLocationtime());
            o.put("wifiCompensation", l.isWifiCompensation());
            o.put("country", l.getCountry());
            o.put("province", l.getProvince());
            o.put("city", l.getCity());
            o.put("cityCode", l.getCityCode());
            o.put("cityAdcode", l.getCityAdcode());
            o.put("district", l.getDistrict());
            o.put("districtAdcode", l.getDistrictAdcode());
            o.put("adCode", l.getAdCode());
            o.put("street", l.getStreet());
            o.put("address", l.getAddress());
            array.add(o);
        }
        // Replaces the whole stored array. apply() commits in memory at once and writes to disk in
        // the background.
        sp.edit().putString(SP_KEY, array.toJSONString()).apply();
        mLastSaveTime = System.currentTimeMillis();
    }

    /** Drops what has outlived the validity (loading the stored list first) and returns the rest. */
    private List<LBSLocation> valid() {
        if (!mLoaded) {
            mLoaded = load();
        }
        // Read from config on every call, so a changed validity applies at the next access.
        long validTime = LBSSwitchConfig.getConfigLocationValidTime();
        long now = System.currentTimeMillis();
        for (Iterator<LBSLocation> it = mLocations.iterator(); it.hasNext(); ) {
            // Strictly greater, so an entry exactly validTime old is kept. A localTime in the
            // future gives a negative age and is kept.
            if (now - it.next().getLocalTime() > validTime) {
                it.remove();
            }
        }
        return mLocations;
    }

    private boolean load() {
        SharedPreferences sp = sp();
        if (sp == null) {
            // Returning false leaves mLoaded false, so a later call retries once a context exists.
            return false;
        }
        try {
            // The "[]" default gives an empty array when nothing has been stored yet.
            JSONArray array = JSON.parseArray(sp.getString(SP_KEY, "[]"));
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                LBSLocation l = new LBSLocation();
                l.setLatitude(o.getDoubleValue("lat"));
                l.setLongitude(o.getDoubleValue("lon"));
                l.setAccuracy(o.getFloatValue("accuracy"));
                l.setSpeed(o.getFloatValue("speed"));
                l.setBearing(o.getFloatValue("bearing"));
                l.setLocalTime(o.getLongValue("localTime"));
                l.setLocationtime(o.getLongValue("locationTime"));
                l.setWifiCompensation(o.getBooleanValue("wifiCompensation"));
                l.setCountry(o.getString("country"));
                l.setProvince(o.getString("province"));
                l.setCity(o.getString("city"));
                l.setCityCode(o.getString("cityCode"));
                l.setCityAdcode(o.getString("cityAdcode"));
                l.setDistrict(o.getString("district"));
                l.setDistrictAdcode(o.getString("districtAdcode"));
                l.setAdCode(o.getString("adCode"));
                l.setStreet(o.getString("street"));
                l.setAddress(o.getString("address"));
                mLocations.addLast(l);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
        return true;
    }

    private static SharedPreferences sp() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        // Null until the application context is available; every caller checks for null and then
        // skips loading or saving.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
