/*
 * Serves as a single shared entry point to two caches, one of device locations and one of
 * reverse-geocode results. It checks arguments before passing them on: a geocode level of 0
 * becomes 4, only levels 1 to 11 reach the reverse-geocode cache, and a coordinate of exactly (0,
 * 0) is not stored. Lookups combine the first cached location with a matching reverse-geocode
 * result. saveCacheToSharedPreference asks both caches to persist themselves.
 */
package com.alipay.mobilelbs.biz.cache;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.util.LBSUtil;

import java.util.List;

public class CacheManager {
    private static final String TAG = "CacheManager";
    private static CacheManager mCacheManager;
    private LocationCacheManager mLocationManager = new LocationCacheManager();
    private ReGeoCacheManager mReGeoCacheManger = new ReGeoCacheManager();

    private CacheManager() {
    }

    /**
     * Double-checked creation: the class lock is taken only while the instance is still null.
     */
    public static CacheManager getInstance() {
        if (mCacheManager == null) {
            synchronized (CacheManager.class) {
                if (mCacheManager == null) {
                    mCacheManager = new CacheManager();
                }
            }
        }
        return mCacheManager;
    }

    public LBSModel getLBSLocationAndReGeocodeFromCache(long cacheTimeInterval, int geocodeLevel) {
        // a level of 0 means the default level 4
        if (geocodeLevel == 0) {
            geocodeLevel = 4;
        }
        // A non-positive interval yields an empty LBSModel rather than null; callers always get a
        // model back.
        if (cacheTimeInterval <= 0) {
            return new LBSModel();
        }
        LBSModel lbsModel = new LBSModel();
        List<LBSLocation> locations = this.mLocationManager.getLBSLocationFromCache(cacheTimeInterval);
        if (locations != null && !locations.isEmpty()) {
            // Element 0 is kept as a fallback so the model carries a location even when no cached
            // reverse-geocode result matches.
            LBSLocation originLocation = locations.get(0);
            // A level outside 1..11 (e.g. 12) skips the reverse-geocode lookup but still returns
            // the location.
            if (!(geocodeLevel <= 0 || geocodeLevel > 11)) {
                LBSModel tempLBSModel = this.mReGeoCacheManger.getRegeocodeResultByLocationList(locations, geocodeLevel);
                if (tempLBSModel != null) {
                    lbsModel = tempLBSModel;
                }
            }
            if (lbsModel.getmLBSLocation() == null) {
                lbsModel.setmLBSLocation(originLocation);
            }
        }
        return lbsModel;
    }

    public LBSLocation getLastLBSLocationFromCache() {
        return this.mLocationManager.getLastLBSLocationFromCache();
    }

    /**
     * Returns null for a non-positive interval or when no location falls in the cache window;
     * otherwise element 0 of the list.
     */
    public LBSLocation getLBSLocationFromCache(long cacheTimeInterval) {
        if (cacheTimeInterval <= 0) {
            return null;
        }
        List<LBSLocation> locations = this.mLocationManager.getLBSLocationFromCache(cacheTimeInterval);
        if (locations == null || locations.isEmpty()) {
            return null;
        }
        return locations.get(0);
    }

    public void addLBSLocationToCache(LBSLocation location) {
        // Only the point (0, 0) is rejected; (0.0, 120.1) is stored because one coordinate is
        // non-zero.
        if (location != null && (location.getLatitude() != 0.0d || location.getLongitude() != 0.0d)) {
            this.mLocationManager.addLBSLocationToCache(location);
        }
    }

    public ReGeocodeResult getReGeocodeFromCache(double latitude, double longitude, int geocodeLevel) {
        if (geocodeLevel == 0) {
            geocodeLevel = 4;
        }
        if (geocodeLevel <= 11 && geocodeLevel > 0) {
            ReGeocodeResult geocodeResult = this.mReGeoCacheManger.getRegeocodeResultFromCache(latitude, longitude, geocodeLevel);
            // The adcode choice is applied to whatever the cache returned, which the next line
            // passes back unchanged.
            LBSUtil.chooseAdcodeByRegeoCodeLevel(geocodeResult, geocodeLevel);
            return geocodeResult;
        }
        return null;
    }

    public void addReGeocodeToCache(double latitude, double longitude, ReGeocodeResult result, int geocodeLevel) {
        if (result != null) {
            if (geocodeLevel == 0) {
                geocodeLevel = 4;
            }
            // Results are stored only for non-(0, 0) points and levels 1..11 after 0 is mapped to
            // 4.
            if ((latitude != 0.0d || longitude != 0.0d) && geocodeLevel <= 11 && geocodeLevel > 0) {
                this.mReGeoCacheManger.addReGeocodeResultToCache(latitude, longitude, result, geocodeLevel);
            }
        }
    }

    public void saveCacheToSharedPreference() {
        LoggerFactory.getTraceLogger().info("CacheManager", "saveCacheToSharedPreference");
        this.mLocationManager.saveCacheToSharedPreference();
        this.mReGeoCacheManger.saveCacheToSharedPreference();
    }
}
