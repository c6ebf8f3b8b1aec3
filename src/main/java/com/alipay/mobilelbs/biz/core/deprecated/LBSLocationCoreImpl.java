/*
 * Serves one-shot and continuous location requests through the AMap location SDK behind a
 * singleton, with a location cache in front of it. A one-shot request is checked on the caller's
 * thread, then posted to the main looper. There it is answered from CacheManager if a fresh enough
 * location exists. Otherwise it gets an OnceLocationListenerWrapper in onceListenerMap; a wrapper
 * starts its own AMap client only when no other wrapper has a started client, and the running
 * wrapper's result or timeout is fanned out to every waiting wrapper. The cache is refreshed from
 * AMap's last known location, limited to one query per 20 seconds and read on a worker thread the
 * caller waits on, with a SharedPreferences fallback. Continuous requests each own a client in
 * continiusListenerMap, forward every fix and log a summary when removed. Successful fixes from
 * both kinds go through setLastKnownLocation on a worker thread, which fills the cache,
 * preferences and broadcasts.
 */
package com.alipay.mobilelbs.biz.core.deprecated;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.amapservice.AlipayAuthenticator;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.deprecated.LocationListenerWrapper.LocationResultWrapper;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSContinueResultParam;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.core.util.LBSLogUtil;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.biz.util.SecureLBSSpInner;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LBS核心功能类
 * 
 */
public class LBSLocationCoreImpl {
    private static final String TAG = "LBSLocationCoreImpl";
    
    private static LBSLocationCoreImpl instance;
    /**
     * 20000 ms. It serves two rules: the age beyond which a cached location is refreshed from
     * AMap, and the minimum gap between two AMap last-known-location queries in
     * getLBSLocationFromAmap.
     */
    private static final long DEFAULT_LOCATION_INTERVAL = TimeUnit.SECONDS.toMillis(20);
    /**
     * Last successful one-shot fix from a request that asked for an address (serviceType "2").
     * getLocationFromCache and getLastKnownLocation copy its address fields onto a cached location
     * when the coordinates are nearly the same.
     */
    private LBSLocation mLastLocation;
    /**
     * Application context saved by the request methods. The wrappers build their AMap clients with
     * it and setLastKnownLocation writes preferences and broadcasts through it; while it is null,
     * getLBSLocationFromCache and setLastKnownLocation do nothing.
     */
    private Context lbsLocationContext;
    /**
     * When false, requestOnceLocation fails the listener with code 80 and both cache read paths
     * return null.
     */
    private boolean enable = true;               //业务需求的控制开关
    /**
     * Set once the AlipayAuthenticator init callback reports result 0; after that the app-side
     * fallback in onLocationChanged skips init and queries directly.
     */
    private boolean alipayAuthenticatorinit=false;
    /**
     * One-shot flag: the next SDK error seen by a once wrapper takes the app-side fallback path
     * and clears it, so each set call affects at most one error.
     */
    private boolean sdkLocationFailedisFromAPP=false;
    /**
     * Completion time of the last AMap last-known-location query, compared against the 20 s gap in
     * getLBSLocationFromAmap; it is updated even when the query yields nothing.
     */
    private  long mGetLastLocationtime = 0;                 //控制高德接口调用频率
    /**
     * True while the worker thread in getLastLocationFromAMap is fetching, so a caller that
     * arrives meanwhile waits for that fetch instead of starting another thread.
     */
    private AtomicBoolean mAmapWorking = new AtomicBoolean(false);
    /**
     * Monitor the fetch thread notifies when done; callers wait on it with a timeout.
     */
    private Object mAmapWorkLock = new Object();
    /**
     * Result of the last last-known-location fetch, written by the worker thread or by the
     * preferences fallback. It is kept across calls, so a call whose wait ends before a new fetch
     * finishes returns the earlier value.
     */
    private LBSLocation mAMapLastLoction = null;
    
    /**
     * Bound to the main looper. Every one-shot start and every timeout check runs on that one
     * thread, in posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    /** 
     * listen map, key is location listener, value is location listener wrapper, each wrapper will new a AMapLocationClient
     */
    private Map<LBSLocationListener, OnceLocationListenerWrapper> onceListenerMap = new ConcurrentHashMap<LBSLocationListener, OnceLocationListenerWrapper>();
    /**
     * One wrapper per listener; requestContinousLocation refuses a listener that already has an
     * entry.
     */
    private Map<LBSLocationListener, ContinuousLocationListenerWrapper> continiusListenerMap = new ConcurrentHashMap<LBSLocationListener, ContinuousLocationListenerWrapper>();
    
    /**
     * LBS信息处理的缓存单例
     */
    private CacheManager mCacheManager = CacheManager.getInstance();

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private LBSLocationCoreImpl() {}

    /**
     * 单例获取LBSLocationCoreImpl实例
     * 
     * @return
     */
    public static LBSLocationCoreImpl getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check under the
        // class lock ensures two threads racing past the first check create only one instance.
        if (instance == null) {
            synchronized (LBSLocationCoreImpl.class) {
                if (instance == null) {
                	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationCoreImpl, getInstatnce, enter");
                    instance = new LBSLocationCoreImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 获取一次位置请求
     * 
     * @param context
     * @param listener
     * @param isGPS
     * @param interval
     * @param mOverTime
     * @param isNeedAddress
     * @param bizType
     * @param isNeedSpeed
     * @param isH5
     * @param canWatingWifiScan
     * @param isFromNewInterface
     */
    public void requestOnceLocation(final Context context, final LBSLocationListener listener, final boolean isGPS, final long interval,
            final long mOverTime, final boolean isNeedAddress, final String bizType, final boolean isNeedSpeed, final String isH5, final boolean canWatingWifiScan, final boolean isFromNewInterface) {

        // Without a listener there is nobody to notify, so the request is dropped silently.
        if (context == null || listener == null) {
        	LoggerFactory.getTraceLogger().info(TAG, "requestLocation,listener=" + listener+ ",context=" + context);
            return;
        }
        
        // Disabled: the failure callback with code 80 runs synchronously on the caller's thread,
        // and no cache or AMap work happens.
        if(!enable) {
        	LoggerFactory.getTraceLogger().error(TAG, "requestLocation,enable not available");
        	listener.onLocationFailed(80);
        	return;
        }
        
        // The application context is kept rather than the caller's context, since the singleton
        // outlives any single caller.
        lbsLocationContext = context.getApplicationContext();
        
        LoggerFactory.getTraceLogger().info(TAG, "requestLocation, biztype=" + bizType + ",gpsEnable=" + isGPS + ",listener=" + listener.getClass().getName() +",interval=" + interval + ",overtime=" + mOverTime + ",isNeedAddress=" + isNeedAddress + ",isH5=" + isH5+ ",isFromNewInterface=" + isFromNewInterface);
        
        // needPrintLog is true only when no bizType was given; in that case the listener's class
        // name is used as the biz type in logs and power notes.
        final boolean needPrintLog = TextUtils.isEmpty(bizType);
        final String biztype = !needPrintLog ? bizType : listener.getClass().getName();
        // needAddress becomes the wrapper's serviceType: "2" when an address is wanted, "1" when
        // not. Only "2" lets a successful fix replace mLastLocation. reGeoCodeMode is used only in
        // log records.
        final String needAddress = isNeedAddress ? "2" : "1";
        final String reGeoCodeMode = isNeedAddress ? "amap" : "";
        // Posting moves the cache lookup, the wrapper bookkeeping and the client start onto the
        // main looper, so they never interleave with one another or with timeout checks. The
        // caller returns before any of it runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
            	startOnceLocation(listener, isGPS, interval, mOverTime, isNeedAddress, biztype, reGeoCodeMode, isNeedSpeed, isH5, canWatingWifiScan, needAddress, needPrintLog, isFromNewInterface);
            }
        });
        
    }
    
    /**
     * Answers from the cache when possible. Otherwise it registers or starts a wrapper and
     * schedules a timeout check mOverTime ms later; a cache hit schedules nothing. Any Throwable
     * is only logged, and then the listener receives no callback from this request.
     */
    private void startOnceLocation(LBSLocationListener listener, boolean isGPS, long interval, long mOverTime, boolean isNeedAddress, String biztype, String reGeoCodeMode, boolean isNeedSpeed, String isH5, boolean canWatingWifiScan, String needAddress, boolean needPrintLog, boolean isFromNewInterface) {
    	LoggerFactory.getTraceLogger().info(TAG, "startLocation,needLog=" + needPrintLog + ",serviceType=" + needAddress + ",reGeocodeMode=" + reGeoCodeMode);
    	try {
    		// Request start time. It also becomes the wrapper's locationRequestTimestamp, so cost
    		// times and timeouts include the cache lookup, which can block this main-thread call
    		// for up to 2 s while waiting on the AMap fetch thread.
    		final long beforeTime = System.currentTimeMillis();
    		Boolean hasCache = getLocationFromCache(listener, beforeTime, interval, isNeedAddress, biztype, isH5, needAddress, isFromNewInterface);
    		LoggerFactory.getTraceLogger().info(TAG, "startLocation,inCache=" + hasCache);
    		if( !hasCache ) {
    			startOnceLocationWithLBS(listener, isGPS, interval, mOverTime, isNeedAddress, biztype, reGeoCodeMode, isNeedSpeed, isH5,  canWatingWifiScan, needAddress, beforeTime, isFromNewInterface);
    			
    			// Posted after beforeTime was taken, so when it fires at least mOverTime ms have
    			// passed for this wrapper and the check in checkLocationTimeOut is met. The check
    			// scans every once wrapper, not just this one.
    			handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 检查是否超时
                        checkLocationTimeOut();
                    }
                }, mOverTime);
    		}
    	} catch (Throwable t) {
    		LoggerFactory.getTraceLogger().error(TAG , "startLocation, location error:" + t);
    	}
    }
    
    /**
     * Returns true only after it has called the listener itself. A hit needs a cached location
     * younger than interval: with interval 10000, a location 7000 ms old hits and one 12000 ms old
     * misses; an interval of 0 or less never hits. When an address is needed, the hit also
     * requires mLastLocation at nearly the same coordinates, because cached locations get their
     * address only from it.
     */
    private boolean getLocationFromCache(final LBSLocationListener listener, long beforeTime, long interval, boolean isNeedAddress, String biztype, String isH5, String needAddress, boolean isFromNewInterface) {
    	LoggerFactory.getTraceLogger().info(TAG, "getLocationFromCache,isFromNewInterface="+isFromNewInterface);
    	LBSLocation lastlocation = getLBSLocationFromCache(lbsLocationContext);
        if (lastlocation != null
                && (System.currentTimeMillis() - lastlocation.getLocationtime()) < interval) {
            // 有缓存，直接回调成功
        	LoggerFactory.getTraceLogger().info(TAG, "getLocationFromCache, isNeedAddress=" + isNeedAddress);
        	if(isNeedAddress) {
        		// The nearness test is LBSUtil.isTheSameLocationByAccuracy on latitude and
        		// longitude. Without an earlier address fix there is nothing to copy, so the
        		// request falls through to a fresh fix.
        		if(mLastLocation != null && LBSUtil.isTheSameLocationByAccuracy(mLastLocation.getLatitude(), lastlocation.getLatitude(), mLastLocation.getLongitude(), lastlocation.getLongitude())) {
	                LoggerFactory.getTraceLogger().info(TAG, "getLocationFromCache, mLastAmapLocation != null && lat&lon is nearly");
	            	// Marks the cached location object as cache and fills in the address fields of
	            	// mLastLocation before it reaches the listener.
	            	initLocationFromLastLocation(lastlocation, mLastLocation);
	            	
	            	LocationResultWrapper resultWrapper = new LocationResultWrapper();
	                resultWrapper.location = lastlocation;
	                // The listener is called directly on the main looper; no wrapper is created,
	                // so removeOnceLocation and the timeout check have nothing to act on for this
	                // request.
	                LocationListenerWrapper.doLocationUpdate(listener, resultWrapper);
	                //成功信息打印
	                LBSOnceResultParam logParam = new LBSOnceResultParam();
	                logParam.mBizType = biztype;
	                // This duration includes the time spent refreshing the cache from AMap inside
	                // getLBSLocationFromCache.
	                logParam.mLocatingInterval = System.currentTimeMillis() - beforeTime;
	                logParam.isLocationSuccess = "T";
	                logParam.mLBSLocation = lastlocation;
	                logParam.mLocationMode = "cache";
	                logParam.mReGeoCodeSuccess = reGeoCodeSuccess(lastlocation);
	                logParam.isH5 = isH5;
	                logParam.mServiceType = needAddress;
	                logParam.mReGeoCodeMode = "amapCache";
	                // An empty string is logged when the cached location has no adcode.
	                logParam.mReGeoCodeAdcode = TextUtils.isEmpty(lastlocation.getAdCode()) ? "" : lastlocation.getAdCode();
	                LBSLogManager.printLog(logParam.initLocationLog());
	                
	                return true;
        		} else {
        			// The cache is young but holds no usable address, so a fresh fix with address
        			// is requested.
        			return false;
        		}
        	} else {
        		LoggerFactory.getTraceLogger().info(TAG, "getLocationFromCache, isNeedAddress is false");
        		// Without an address requirement any fresh cached location is accepted and only
        		// flagged as cache.
        		lastlocation.setCache(true);
        		LocationResultWrapper resultWrapper = new LocationResultWrapper();
                resultWrapper.location = lastlocation;
                LocationListenerWrapper.doLocationUpdate(listener, resultWrapper);
                //成功信息打印
                LBSOnceResultParam logParam = new LBSOnceResultParam();
                logParam.mBizType = biztype;
                logParam.mLocatingInterval = System.currentTimeMillis() - beforeTime;
                logParam.isLocationSuccess = "T";
                logParam.mLBSLocation = lastlocation;
                logParam.mLocationMode = "cache";
                logParam.mReGeoCodeSuccess = reGeoCodeSuccess(lastlocation);
                logParam.isH5 = isH5;
                logParam.mServiceType = needAddress;
                logParam.mReGeoCodeMode = "amapCache";
                LBSLogManager.printLog(logParam.initLocationLog());
                
                return true;
        	}
        } else {
        	// Covers both an empty cache, including a disabled service, and a location at least
        	// interval ms old.
        	LoggerFactory.getTraceLogger().info(TAG, "getLocationFromCache, lastlocation == null || larger than interval");
        	return false;
        }
    }
    
    /**
     * Registers the new wrapper and then looks for a wrapper whose client is already running. If
     * one exists, the new request only waits: notifyAllWrapperLoaction hands it the running
     * wrapper's result. Otherwise the new wrapper starts its own client.
     */
    private void startOnceLocationWithLBS(LBSLocationListener listener, boolean isGPS, long interval, long mOverTime, boolean isNeedAddress, String biztype, String reGeoCodeMode, boolean isNeedSpeed, String isH5, boolean canWatingWifiScan, String needAddress, long beforeTime, boolean isFromNewInterface) {
    	LoggerFactory.getTraceLogger().info(TAG, "startOnceLocationWithLBS, isFromNewInterface="+isFromNewInterface);
    	OnceLocationListenerWrapper wrapper = new OnceLocationListenerWrapper(listener, mOverTime, interval, biztype, needAddress, reGeoCodeMode, isGPS, isNeedSpeed, isH5, canWatingWifiScan);
        // 记录开始定位时间
    	wrapper.locationRequestTimestamp = beforeTime;

        // Put in before the scan. Its isStartLocation is still false, so the scan cannot pick it.
        // A second request with the same listener replaces the earlier map entry.
        onceListenerMap.put(listener, wrapper);
        OnceLocationListenerWrapper targetWrapper = null;
        //如果之前有未完成的定位listener，只保存listener不调用startLocation
        for (LBSLocationListener key : onceListenerMap.keySet()) {
        	targetWrapper = onceListenerMap.get(key);
            // The loop ends holding the first started wrapper found; non-started wrappers are
            // reset to null so they are not mistaken for a running request.
            if (targetWrapper.isStartLocation) {
            	break;
            } else {
            	targetWrapper = null;
            }
        }

        if (targetWrapper != null) {
        	LoggerFactory.getTraceLogger().info(TAG, "startOnceLocation,there is requestLocation ING! wait for target: " + targetWrapper.mListener.getClass().getName());
        } else {
        	try {
        		LoggerFactory.getTraceLogger().error(TAG, "startOnceLocation,targetWrapper == null");
        		// startLocation throws LBSRefusedByPowerException when the power check refuses,
        		// and can throw from the SDK while building the client.
        		wrapper.startLocation(isNeedAddress);
            } catch (Throwable t) {
            	LoggerFactory.getTraceLogger().error(TAG, "startOnceLocation,once listenerWrapper.startLocation:", t);
            	LocationResultWrapper result = new LocationResultWrapper();
            	// The failure uses code -1 and goes through notifyAllWrapperLoaction, so this
            	// wrapper and every waiting, non-started wrapper fail together and are removed.
            	result.errorCode = -1;
            	wrapper.notifyAllWrapperLoaction(false, result);
            }
        }
    }

    /**
     * 移除一次位置请求
     * 
     * @param listener
     */
    public void removeOnceLocation(LBSLocationListener listener) {
        // Removes the wrapper and destroys its client without any callback to the listener. If it
        // was the running wrapper, the waiting wrappers stay until a timeout check or another
        // started request answers them.
        if (listener == null) {
            return;
        }

        try {
            LoggerFactory.getTraceLogger().info(TAG, "removeUpdates,class=" + getClass().getName() + ",listener:" + listener.getClass().getName());

            OnceLocationListenerWrapper wrapper = onceListenerMap.get(listener);
            if (wrapper != null) {
                onceListenerMap.remove(listener);
                wrapper.onDestroy();
            }
            if (onceListenerMap.isEmpty()) {
                LoggerFactory.getTraceLogger().info(TAG, "removeUpdates,onceListenerMap.isEmpty()");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info(TAG, "removeUpdates,class=" + getClass().getName() + ",removeUpdates error=" + e);
        }
    }
    
    /**
     * "T" when either the adcode or the city code is non-empty, otherwise "F"; a null location
     * gives "F".
     */
    private String reGeoCodeSuccess(LBSLocation location) {
		String reGeoCodeSuccess = "F";
		if (location == null) {
			return reGeoCodeSuccess;
		}
		if (!TextUtils.isEmpty(location.getAdCode()) || !TextUtils.isEmpty(location.getCityCode())) {
			reGeoCodeSuccess = "T";
		}
		return reGeoCodeSuccess;
	}
    
    /**
     * Returns null without touching AMap when there is no context or the service is disabled.
     * Otherwise it refreshes the cache from AMap first, which can block the caller, and then reads
     * the cache.
     */
    private LBSLocation getLBSLocationFromCache(Context context) {
        if (context == null) {
        	LoggerFactory.getTraceLogger().error(TAG, "getLBSModelFromCache, context == null");
            return null;
        }

        if (!enable) {
        	LoggerFactory.getTraceLogger().error(TAG, "getLBSModelFromCache, enable is false");
            return null;
        }

        LoggerFactory.getTraceLogger().error(TAG, "getLBSModelFromCache, context != null && enable is true");

        // 尝试更新LBS缓存数据
        updateLocationCacheWithGDLastKnownLocation(context);
        // 返回LBS缓存数据
        return mCacheManager.getLastLBSLocationFromCache();
    }
    
    /**
     * 更新LBS定位信息
     * 
     * @param context
     */
    private void updateLocationCacheWithGDLastKnownLocation(Context context) {
        // 获取位置信息
        LBSLocation cacheLocation = mCacheManager.getLastLBSLocationFromCache();

        // An empty cache is filled with whatever AMap returns. An existing entry is replaced only
        // when it is over 20 s old and AMap has a strictly newer fix. For example, a cached fix 25
        // s old is replaced by an AMap fix 5 s old but kept if AMap returns the same 25-second-old
        // fix.
        if (cacheLocation == null) {
        	LoggerFactory.getTraceLogger().info(TAG, "updateLocationCacheWithGDLastKnownLocation, cacheLocation is null");

            // LBS没有缓存进行LBS定位信息拉取
            mCacheManager.addLBSLocationToCache(getLBSLocationFromAmap(context));
        } else {
        	LoggerFactory.getTraceLogger().error(TAG, "updateLocationCacheWithGDLastKnownLocation, cacheLocation is not null");

            // 当前LBS缓存时间大于20秒,重置LBS信息
            if (System.currentTimeMillis() - cacheLocation.getLocationtime() > DEFAULT_LOCATION_INTERVAL) {
            	LoggerFactory.getTraceLogger().info(TAG, "updateLocationCacheWithGDLastKnownLocation, > 20s");

                // Because of the 20 s query limit this returns null on most calls, which leaves
                // the stale cache entry in place.
                LBSLocation amapLocation = getLBSLocationFromAmap(context);
                if (amapLocation != null) {
                    if (amapLocation.getLocationtime() > cacheLocation.getLocationtime()) {
                    	LoggerFactory.getTraceLogger().info(TAG, "updateLocationCacheWithGDLastKnownLocation, amapLocaton is newer than cacheLocation");
                        mCacheManager.addLBSLocationToCache(amapLocation);
                    }
                }
            }
        }
    }
    
    /**
     * 从Amap拉取位置信息
     * 
     * @return
     */
    private synchronized LBSLocation getLBSLocationFromAmap(Context context) {
        // Synchronized, so callers queue here and only one at a time can pass the rate check and
        // query AMap. It returns null inside the 20 s window and for a (0,0) result. A Throwable
        // is logged and retLocation is returned as it stands.
        long startTime;
        LBSLocation retLocation = null;

        try {

            // Example: last query finished at t=100000 ms and now is t=110000 ms; 10000 < 20000,
            // so null is returned without asking AMap.
            if (System.currentTimeMillis() - mGetLastLocationtime < DEFAULT_LOCATION_INTERVAL) {
                LoggerFactory.getTraceLogger().error(TAG, "getLBSLocationFromAmap, in 20s");
                return null;
            }
            startTime = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().info(TAG, "getLBSLocationFromAmap, startTime=" + startTime);
            retLocation =getLastLocationFromAMap(context);
            // Recorded after the query returns, including any waiting inside it, and also when the
            // result is null. A failed query therefore blocks retries for the same 20 s.
            mGetLastLocationtime = System.currentTimeMillis();
            if (retLocation == null) {
            	LoggerFactory.getTraceLogger().info(TAG, "getLBSLocationFromAmap, retLocation is null");
                return retLocation;
            }
            // Latitude and longitude both 0 are treated as no location.
            if (retLocation.getLatitude() == 0 && retLocation.getLongitude() == 0) {

                return null;
            } else {
                return retLocation;
            }
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error(TAG, "getLBSLocationFromAmap, error:" + e);
        }

        return retLocation;
    }

    /**
     * Starts a worker thread for the SDK's last known location unless one is already running, then
     * waits on mAmapWorkLock for up to 3000 ms, or 2000 ms on the main thread. The wait ends early
     * on the worker's notifyAll. If the shared field is still null afterwards, a location is
     * rebuilt from preferences.
     */
    private LBSLocation getLastLocationFromAMap(final Context context) {
        if( !mAmapWorking.get() ) {

            mAmapWorking.set(true);
            LoggerFactory.getTraceLogger().info(TAG, "will new thread to get last location from amap");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A client is created only for this one getLastKnownLocation call and
                    // destroyed right after it.
                    AMapLocationClient client = new AMapLocationClient(context);
                    AMapLocation amapLocation = client.getLastKnownLocation();
                    client.onDestroy();

                    if (null != amapLocation) {
                        LoggerFactory.getTraceLogger().info(TAG, "getLBSLocationFromAmap, Latitude\uff1a"+ amapLocation.getLatitude() +	",Longitude:"+ amapLocation.getLongitude() +",Accuracy:" + amapLocation.getAccuracy());

                        // 从高德地图获取位置信息
                        mAMapLastLoction = LBSUtil.convertLocation(context, amapLocation, 0);
                    }

                    try {
                        // Wakes every caller currently waiting on the lock, not just the one that
                        // started the thread.
                        synchronized (mAmapWorkLock) {
                            mAmapWorkLock.notifyAll();
                        }

                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(TAG, t);
                    }
                    // Cleared after notifying, so a caller arriving before this line still waits
                    // on the current fetch instead of starting a new one.
                    mAmapWorking.set(false);
                    LoggerFactory.getTraceLogger().info(TAG, "has last location and notifyAll");
                }
            }).start();
         }

        {
            long willWaitMillis = 3000;
            // The main-thread check uses the thread name; the shorter 2000 ms wait applies only
            // when it equals "main".
            if( "main".equals(Thread.currentThread().getName()) ) {
                willWaitMillis = 2000;
            }

            LoggerFactory.getTraceLogger().info(TAG, "will wait millis "+willWaitMillis);
            try {
                synchronized (mAmapWorkLock) {
                    // If the worker notifies before this wait begins, the notification is missed
                    // and the wait runs its full timeout.
                    mAmapWorkLock.wait(willWaitMillis);
                }

            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        // The preferences are consulted only while no fix has been obtained by this or any earlier
        // call, because the field keeps its last value.
        if( null == mAMapLastLoction ) {
            {
                LoggerFactory.getTraceLogger().info(TAG, "load loaction form sp");
                try {
                    SecureLBSSpInner lbsSp = new SecureLBSSpInner(context);
                    String lat, lon, accuracy;
                    long time = 0l;
                    long localtime = 0l;
                    accuracy = lbsSp.getString("lastKnowLocationAccuracy", "");
                    lat = lbsSp.getString("lastKnowLocationLatitude", "");
                    lon = lbsSp.getString("lastKnowLocationLongitude", "");
                    localtime = lbsSp.getLong("lastKnowLocationLocalTime", 0);
                    time = lbsSp.getLong("lastKnowLocationLocationTime", 0);

                    LoggerFactory.getTraceLogger().info(TAG, "lat=" + lat + ",lon=" + lon
                            + ",accuracy=" + accuracy);
                    // Latitude and longitude must be non-empty. An empty accuracy string makes
                    // Float.parseFloat throw; the catch below logs it and no location is built.
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        float f_accuracy = Float.parseFloat(accuracy);
                        double d_lat = Double.parseDouble(lat);
                        double d_lon = Double.parseDouble(lon);
                        LBSLocation lastlocation = new LBSLocation();
                        lastlocation.setAccuracy(f_accuracy);
                        lastlocation.setLatitude(d_lat);
                        lastlocation.setLongitude(d_lon);
                        lastlocation.setLocalTime(localtime);
                        lastlocation.setLocationtime(time);
                        // Stored in the shared field, so later calls return it without reading
                        // preferences again.
                        mAMapLastLoction = lastlocation;
                    }
                } catch (Throwable exception) {
                    LoggerFactory.getTraceLogger().error(TAG, exception);
                }
            }
        }

        return mAMapLastLoction;
    }
    
    /**
     * <p><b>已经被标记为过期,不推荐使用</b><p/>
     *  
     * 获取缓存中的位置信息
     * 
     * @param context
     * @return
     */
    @Deprecated
    public LBSLocation getLastKnownLocation(Context context) {
        // Same refresh and read as getLBSLocationFromCache, but with no age limit: any cached
        // location is returned, however old.
        LBSLocation resultLocation;
        if (context == null) {
        	LoggerFactory.getTraceLogger().error(TAG, "getLastKnownLocation, context == null");
            return null;
        }

        if (!enable) {
        	LoggerFactory.getTraceLogger().error(TAG, "getLastKnownLocation, enable is false");
            return null;
        }

        // 尝试更新LBS缓存数据
        updateLocationCacheWithGDLastKnownLocation(context);

        // 返回LBS缓存数据
        resultLocation = mCacheManager.getLastLBSLocationFromCache();

        if (resultLocation != null) {
            LoggerFactory.getTraceLogger().error(TAG, "getLastKnownLocation, resultLocation != null, mLastLocation==null is " + (mLastLocation == null));
            // Address fields are copied only when an earlier address fix lies at nearly the same
            // coordinates; otherwise the location is returned as the cache holds it.
            if( mLastLocation != null && LBSUtil.isTheSameLocationByAccuracy(mLastLocation.getLatitude(), resultLocation.getLatitude(), mLastLocation.getLongitude(), resultLocation.getLongitude())) {
            	initLocationFromLastLocation(resultLocation, mLastLocation);
            }
        } else {
        	LoggerFactory.getTraceLogger().error(TAG, "getLastKnownLocation, resultLocation == null");
        }

        return resultLocation;
    }
    
    /**
     * Copies country through street from the earlier fix, marks the location as cached and clears
     * its AMap-app flag. Coordinates and accuracy are left unchanged.
     */
    private void initLocationFromLastLocation(LBSLocation curLocation, LBSLocation lastLocation) {
    	if(curLocation == null || lastLocation == null) {
    		LoggerFactory.getTraceLogger().info(TAG, "initLocationFromLastLocation, curLocation == null || lastLocation == null");
    		return;
    	}
    	curLocation.setCache(true);
    	curLocation.setCountry(lastLocation.getCountry());
    	curLocation.setProvince(lastLocation.getProvince());
    	curLocation.setCity(lastLocation.getCity());
    	curLocation.setDistrict(lastLocation.getDistrict());
    	curLocation.setCityCode(lastLocation.getCityCode());
    	curLocation.setAdCode(lastLocation.getAdCode());
    	curLocation.setAddress(lastLocation.getAddress());
    	curLocation.setStreet(lastLocation.getStreet());
    	curLocation.setIsGetAMapAPP(false);
    }

    /**
     * 缓存新定位信息并发送广播通知
     * 
     * @param location
     * @param hasAddress
     */
    private synchronized void setLastKnownLocation(LBSLocation location, boolean hasAddress) {
        // Called on worker threads from both wrapper kinds. It is synchronized so concurrent saves
        // run one at a time. A missing context or location makes it return before anything is
        // written.
        if (lbsLocationContext == null || location == null) {
        	LoggerFactory.getTraceLogger().error(TAG, "setLastKnownLocation, lbslocationContext == null || location == null, location=" + location);
            return;
        }

        LoggerFactory.getTraceLogger().error(TAG, "setLastKnownLocation, start, hasAddress=" + hasAddress);
        // 获取系统时间并更新GDLastKnownLocation信息
        location.setLocalTime(System.currentTimeMillis());
        // 尝试新增LBS缓存
        mCacheManager.addLBSLocationToCache(location);

        SecureLBSSpInner lbsInner = new SecureLBSSpInner(lbsLocationContext);
        // 记录上一次定位时的country信息
        String lastCountry = lbsInner.getString("lastKnowLocationCountry", "0");
        // 更新LBS缓存中的(SharedPreferences)数据
        lbsInner.saveLocationToSharedPreferences(location, hasAddress, TAG);
        // Send broadcast 发送广播
        LBSUtil.sendLBSBroadcast(lbsLocationContext, location, TAG);
        
        LoggerFactory.getTraceLogger().info(TAG, "coreimpl, setLastKnownLocation, country=" + location.getCountry());

        // A country-change broadcast needs all of: an address request, a non-empty new country, a
        // stored previous country, and a difference between them. Example: stored "A", new "B"
        // sends it; stored "0" or new "A" does not.
        if (hasAddress) {
            if (TextUtils.isEmpty(location.getCountry())) {
            	LoggerFactory.getTraceLogger().info(TAG, "coreimpl, setLastKnownLocation, country==null");
                return;
            }

            // 如果已记录lastCountry且与当前获取的国家不一致发送广播通知
            if (!"0".equals(lastCountry) && !lastCountry.equals(location.getCountry())) {
                LBSUtil.sendBroadcastWithCountryChange(lbsLocationContext, location.getCountry(), TAG);
            }
        }
        
        LoggerFactory.getTraceLogger().error(TAG, "setLastKnownLocation, end");
    }
    
    /**
     * 启动连续定位，bizType取listener类名
     * 
     * @param context
     * @param isGPS
     * @param interval
     * @param minDistance
     * @param listener
     * @param isFromNewInterface
     */
    @Deprecated
    public void requestContinousLocation(final Context context, final boolean isGPS, final long interval,
            final float minDistance, final LBSLocationListener listener, final boolean isFromNewInterface) {
    	// Uses the listener's class name as the biz type, or null when there is no listener; the
    	// overload it calls then rejects a null listener.
    	requestContinousLocation(context, isGPS, interval, minDistance,listener, (listener != null) ? listener.getClass().getName() : null, isFromNewInterface);
    }
    
    /**
     * 启动连续定位
     * 
     * @param context
     * @param isGPS
     * @param interval
     * @param minDistance
     * @param listener
     * @param bizType
     * @param isNeedSpeed
     * @param isH5
     * @param isFromNewInterface
     */
    @Deprecated
    public void requestContinousLocation(final Context context, final boolean isGPS, final long interval,
            final float minDistance, final LBSLocationListener listener, final String bizType, final boolean isNeedSpeed, final String isH5, final boolean isFromNewInterface) {
    	// A null listener, a null context or an already registered listener ends the call with
    	// only a log line; the listener gets no callback.
    	if (listener == null || continiusListenerMap.containsKey(listener) || context == null){
    		LoggerFactory.getTraceLogger().error(TAG,"requestLocationUpdatesContinuous, error:listener" + listener + ",continiusListenerMap.containsKey(listener)" + continiusListenerMap.containsKey(listener) + "|context" + context );
            return;
        }
        
        lbsLocationContext = context.getApplicationContext();
        
        LoggerFactory.getTraceLogger().info(TAG, "requestLocationUpdatesContinuous, where class:" + getClass().getName() + ",listener:" + listener.getClass().getName() + "|gpsEnable:" + isGPS);
        // Logs a RuntimeException that is never thrown, so that the caller's stack trace appears
        // in the log.
        logStackTrace("requestLocationUpdatesContinuous stacktrace with no error:");

        try {
        	ContinuousLocationListenerWrapper wrapper = new ContinuousLocationListenerWrapper(listener, bizType, isNeedSpeed, isH5);
            // The wrapper is registered before starting. If starting throws, its client is torn
            // down and it is unregistered again.
            continiusListenerMap.put(listener, wrapper);
            try {
				// The current time becomes the wrapper's start time for the summary logged on
				// destroy. An interval of 0 is turned into 2000 ms by the wrapper.
				wrapper.startLocation(interval, System.currentTimeMillis());
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, "requestLocationUpdatesContinuous, continue listenerWrapper.startLocation:",e);
				wrapper.onDestroy();
				continiusListenerMap.remove(listener);
			}
        }catch (Throwable e) {
        	// Catches failures outside the inner try, for example in the wrapper constructor, and
        	// logs only the message.
        	LoggerFactory.getTraceLogger().error(TAG,e.getMessage());
        }

        logContinuousLocationListeners();
        
    }
    
    /**
     * 启动连续定位，不需要速度信息，非H5
     * 
     * @param context
     * @param isGPS
     * @param interval
     * @param minDistance
     * @param listener
     * @param bizType
     * @param isFromNewInterface
     */
	@Deprecated
    public void requestContinousLocation(final Context context, final boolean isGPS, final long interval,
            final float minDistance, final LBSLocationListener listener, final String bizType, final boolean isFromNewInterface) {
		// No speed sensors, and isH5 "F", which makes the wrapper request address data.
		requestContinousLocation(context, isGPS, interval, minDistance, listener, bizType, false, "F", isFromNewInterface);
    }
    
	/**
     * 移除连续定位
     * 
     * @param listener
     */
	@Deprecated
    public void removeContinuousLocation(LBSLocationListener listener) {

        // Destroying the wrapper also writes its summary log, as long as it collected at least one
        // result. The listener receives no further callbacks and no final one.
        if (listener == null) {
            return;
        }
        try {

        	LoggerFactory.getTraceLogger().info(TAG, "removeUpdatesContinuous, where class:" + getClass().getName() + "|listener:" + listener.getClass().getName());
            logStackTrace("removeUpdatesContinuous stacktrace with no error:");
            
            ContinuousLocationListenerWrapper wrapper = continiusListenerMap.get(listener);
            if (wrapper != null) {
                wrapper.onDestroy();
                continiusListenerMap.remove(listener);
            }

            if (continiusListenerMap.isEmpty()) {
                LoggerFactory.getTraceLogger().info(TAG, "removeUpdatesContinuous, continiusListenerMap.isEmpty()");
            }

        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().info(TAG, "removeUpdatesContinuous, where class=" + getClass().getName() + " error" + e);
        }
    }

    /**
     * The exception is only passed to the logger for its stack trace; it never propagates.
     */
    private synchronized void logStackTrace(String msg) {
    	LoggerFactory.getTraceLogger().warn(TAG, new RuntimeException(msg));
    }

    private synchronized void logOnceLocationListeners() {
    	LoggerFactory.getTraceLogger().warn(TAG, "logOnceLocationListeners,once listener count=" + onceListenerMap.size());
        logLocationUpdateListeners(onceListenerMap);
    }

    private synchronized void logContinuousLocationListeners() {
    	LoggerFactory.getTraceLogger().warn(TAG, "logContinuousLocationListeners, continuous listener count=" + continiusListenerMap.size());
        logLocationUpdateListeners(continiusListenerMap);
    }

    /**
     * Logs only the class name of each registered listener, one line per entry.
     */
    private synchronized void logLocationUpdateListeners(Map<LBSLocationListener, ? extends AMapLocationListener> listenerMap) {
        for (LBSLocationListener listener : listenerMap.keySet()) {
        	LoggerFactory.getTraceLogger().warn(TAG, "logLocationUpdateListeners, listener=" + listener.getClass().getName());
        }
    }
    
    /**
     * 检查所有定位回调对象是否超时没有拿到位置消息
     */
    private void checkLocationTimeOut() {
    	// Runs on the main looper. Each once wrapper whose elapsed time since its request reached
    	// its own overtime gets onTimeout, which fails it and every waiting wrapper and removes
    	// them. Example: a request at t=1000 with overtime 5000, checked at t=6000, has 5000 >=
    	// 5000 and times out. The ConcurrentHashMap key iteration tolerates those removals during
    	// the loop.
    	final long timestamp = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#checkLocationTimeOut()#start at:" + timestamp);
        if (!onceListenerMap.isEmpty()) {
            for (LBSLocationListener key : onceListenerMap.keySet()) {
                if (key != null) {
                    OnceLocationListenerWrapper listenerWrapper = onceListenerMap.get(key);
                    if (listenerWrapper != null) {
                        long checkLocationTimeOut = timestamp - listenerWrapper.locationRequestTimestamp;
                        if (checkLocationTimeOut >= listenerWrapper.locationOverTimeTimestamp) {
                        	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#checkLocationTimeOut()#listener:" + key.getClass().getName() +"|checkLocationTimeOut:"+checkLocationTimeOut);
                        	listenerWrapper.onTimeout();
                        }
                    }
                }
            }
        }
    }

    /**
     * 高德缓存可用时长，取配置值(默认30000毫秒)与传入值中的较大者
     */
    private long getDefaultAmapCacheAvailableSeconds(long cacheTime) {
        // Returns the larger of the configured value and cacheTime. The configured value defaults
        // to 30000 ms and is kept at 30000 when the config value does not parse. Examples:
        // interval 10000 with no config gives 30000; interval 60000 gives 60000; config "45000"
        // with interval 10000 gives 45000.
        long availableMillis = 30000;
        try {
            String configValue = LBSSwitchConfig.getSwitchValueFromConfigService("crossapp_available_milliseconds");
            if (!TextUtils.isEmpty(configValue)) {
                LoggerFactory.getTraceLogger().info(TAG, "amap cross app available seconds Config:" + configValue);
                availableMillis = Long.parseLong(configValue);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, "amap cross app available getConfig error:" + t);
        }
        if (cacheTime <= availableMillis) {
            cacheTime = availableMillis;
        }
        LoggerFactory.getTraceLogger().info(TAG, "amap cross app available reuslt seconds:" + cacheTime);
        return cacheTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Takes effect only at the next SDK error a once wrapper sees; the wrapper clears the flag
     * then.
     */
    public void setSdkLocationFailedisFromAPP(boolean sdkLocationFailedisFromAPP) {
        this.sdkLocationFailedisFromAPP = sdkLocationFailedisFromAPP;
    }
    
    /**
     * One per one-shot request: holds its listener and options and owns at most one client.
     * isStartLocation marks the wrapper whose client is running, which the others wait for;
     * hasRemoved stops late callbacks after the wrapper has been answered.
     */
    private class OnceLocationListenerWrapper implements AMapLocationListener {
    	
    	private LBSLocationListener mListener;
    	private AMapLocationClient mLocationClientOnce = null;
    	/**
    	 * Timeout in milliseconds measured from locationRequestTimestamp, taken from the request's
    	 * mOverTime.
    	 */
    	private long locationOverTimeTimestamp;
    	/**
    	 * The request's cache interval in milliseconds; startLocation uses it, raised to at least
    	 * the configured minimum, as the client's last-location lifetime.
    	 */
    	private long locationCacheTimeTimestamp;
    	private String bizType;
    	private String reGeocodeMode;
    	private boolean highAccuracy;
    	private boolean isNeedSpeed;
    	private String isH5;
    	/**
    	 * "2" when an address was requested, "1" otherwise.
    	 */
    	private String serviceType;
    	private boolean canWatingWifiScan;
    	
    	/** 是否已定位过或者已经定位超时 */
    	private AtomicBoolean hasRemoved = new AtomicBoolean(false);
    	/** 是否需要地址信息 */
    	private boolean mIsNeedAddress;
    	/** 定位请求时间戳 */
    	private long locationRequestTimestamp;
    	/** 是否开始定位 */
    	private boolean isStartLocation;

        /**
         * Sets canWatingWifiScan to false; the longer constructor overwrites it afterwards.
         */
        public OnceLocationListenerWrapper(LBSLocationListener listener, long locationOverTimeTimestamp, long locationCacheTimeTimestamp, String bizType, String serviceType, String reGeocodeMode, boolean highAccuracy, boolean isNeedSpeed, String isH5) {
            this.mListener = listener;
            this.locationOverTimeTimestamp = locationOverTimeTimestamp;
            this.locationCacheTimeTimestamp = locationCacheTimeTimestamp;
            this.bizType = bizType;
            this.serviceType = serviceType;
            this.reGeocodeMode = reGeocodeMode;
            this.highAccuracy = highAccuracy;
            this.isNeedSpeed = isNeedSpeed;
            this.isH5 = isH5;
            this.canWatingWifiScan = false;
        }

        public OnceLocationListenerWrapper(LBSLocationListener listener, long locationOverTimeTimestamp, long locationCacheTimeTimestamp, String bizType, String serviceType, String reGeocodeMode, boolean highAccuracy, boolean isNeedSpeed, String isH5, boolean canWatingWifiScan) {
            this(listener, locationOverTimeTimestamp, locationCacheTimeTimestamp, bizType, serviceType, reGeocodeMode, highAccuracy, isNeedSpeed, isH5);
            this.canWatingWifiScan = canWatingWifiScan;
        }
        
        /**
         * Answers are final. The client is destroyed first, which clears isStartLocation; the map
         * entry is then removed, and hasRemoved is set so that a late SDK callback or timeout is
         * ignored.
         */
        private void setHasRemoved(boolean hasRemovedParam) {
        	try {
        		onDestroy();
        		if (mListener != null) {
					LoggerFactory.getTraceLogger().warn(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#LocationManagerProxy.destroy():mListener" + mListener.getClass().getName());
				}
				onceListenerMap.remove(mListener);
				hasRemoved.set(hasRemovedParam);
				LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#setHasRemoved() hasRemoved:" + hasRemovedParam);
				logOnceLocationListeners();
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#setHasRemoved error:" + t);
			}
        }
        
        //启动一次定位
        public void startLocation(final boolean isNeedAddress) {
        	// Called at most once per wrapper in the shown flow. isStartLocation is set before
        	// anything that can throw, so a failed start still counts as this wrapper's own
        	// attempt when notifyAllWrapperLoaction reports the failure.
        	LoggerFactory.getTraceLogger().info(TAG, "OnceLocationListenerWrapper, startLocation, begin");
        	isStartLocation = true;
            mIsNeedAddress = isNeedAddress;
            AMapLocationClientOption mLocationOptionOnce = null;
            if (mLocationClientOnce == null) {
            	LoggerFactory.getTraceLogger().info(TAG, "OnceLocationListenerWrapper, startLocation, mLocationClientOnce == null");
            	mLocationClientOnce = new AMapLocationClient(lbsLocationContext);
            	
            	/**
                 * 设置定位回调监听
                 */
            	mLocationClientOnce.setLocationListener(this);

                /**
                 * 初始化定位参数
                 */
                mLocationOptionOnce = new AMapLocationClientOption();

                /**
                 * 设置定位协议类型
                 */
                AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);

                // Example: a request interval of 10000 ms with no config gives a lifetime of 30000
                // ms.
                mLocationOptionOnce.setLastLocationLifeCycle(getDefaultAmapCacheAvailableSeconds(locationCacheTimeTimestamp));

                /**
                 * 设置定位模式
                 * Hight_Accuracy为高精度模式
                 * Battery_Saving为低功耗模式
                 * Device_Sensors为仅设备模式
                 */
                if (highAccuracy) {
                	// highAccuracy comes from the request's isGPS flag.
                	mLocationOptionOnce.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                }else {
                	mLocationOptionOnce.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                }
                /**
                 * 设置是否需要返回地址信息
                 */
                LoggerFactory.getTraceLogger().info(TAG, "mLocationOptionOnce.setNeedAddress = " + isNeedAddress);
                mLocationOptionOnce.setNeedAddress(isNeedAddress);

                /**
                 * 设置是否只定位一次
                 */
                mLocationOptionOnce.setOnceLocation(true);

                /**
                 * 设置是否开启扫描WIFI有效，默认开启，设置为false关闭扫描WIFI模块，关闭后WIFI模块不可用
                 */
                mLocationOptionOnce.setWifiActiveScan(false);

                // Turned on only when the caller allowed waiting for a WiFi scan.
                if (canWatingWifiScan) {
                    mLocationOptionOnce.setOnceLocationLatest(true);
                }

                /**
                 * 设置是否允许模拟位置,默认为false，不允许模拟位置
                 */
                mLocationOptionOnce.setMockEnable(false);

                // A 2000 ms interval is also set for this single-fix client.
                mLocationOptionOnce.setInterval(2000L);

                //设置定位时使用传感器
                if(isNeedSpeed) {
                	mLocationOptionOnce.setSensorEnable(true);
                }else {
                	mLocationOptionOnce.setSensorEnable(false);
                }
                /**
                 * 给定位客户端对象设置定位参数
                 */
                mLocationClientOnce.setLocationOption(mLocationOptionOnce);
            } else {
            	try {
                	mLocationClientOnce.unRegisterLocationListener(this);
                	mLocationClientOnce.onDestroy();
				} catch (Throwable t) {
					LoggerFactory.getTraceLogger().error(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#startLocation error:" + t);
				}
            }
            LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#startLocation() set overtime:" + locationOverTimeTimestamp + "|listener count:" + onceListenerMap.size());
            // When the power monitor refuses, the client has been built but not started. The
            // exception reaches startOnceLocationWithLBS, whose failure fan-out destroys the
            // client through setHasRemoved.
            if (!LBSLogUtil.notePowerConsume(mListener, true, true, locationOverTimeTimestamp, locationCacheTimeTimestamp, bizType, highAccuracy, isNeedSpeed, isH5, mLocationOptionOnce)) {
                throw new LBSRefusedByPowerException();
            }

            mLocationClientOnce.startLocation();
            LoggerFactory.getTraceLogger().info(TAG, "OnceLocationListenerWrapper, startLocation, end");
        }
        
        /*
         * 销毁定位
         */
        public void onDestroy() {
        	// Cleared first so that a wrapper whose destroy throws no longer counts as running.
        	// The client reference is nulled only when unregister and destroy both succeed.
        	isStartLocation = false;
            if (mLocationClientOnce != null) {
                try {
                	mLocationClientOnce.unRegisterLocationListener(this);
                	mLocationClientOnce.onDestroy();
                    mLocationClientOnce = null;
                } catch (Throwable t) {
                	LoggerFactory.getTraceLogger().error(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onDestroy() error:" + t);
                }
            }
        }
        
        /**
         * 启动定位超时回调
         */
        public void onTimeout() {
        	// A timeout goes down the same path as a null SDK result, failing with code -1.
        	onLocationChanged(null);
        }
        
        /**
         * Delivers one result to this wrapper and to every registered wrapper that has not started
         * its own client, then removes each one delivered to. Wrappers with their own running
         * client are skipped and wait for their own result. Example: A running with B and C
         * queued; A's fix reaches A, B and C and empties the map. Only wrappers still in the map
         * are reached, so a request removed earlier receives nothing.
         */
        private void notifyAllWrapperLoaction(boolean isSuccess, LocationResultWrapper resultWrapper) {
        	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()#isSuccess:" + isSuccess + "|result:" + resultWrapper);
        	try {
                Set<Entry<LBSLocationListener, OnceLocationListenerWrapper>> entrySet = onceListenerMap.entrySet();
                Iterator<Entry<LBSLocationListener, OnceLocationListenerWrapper>> iterator = entrySet.iterator();
                while( iterator.hasNext() ) {
                	Entry<LBSLocationListener, OnceLocationListenerWrapper> entry = iterator.next();
                    OnceLocationListenerWrapper wrapper = entry.getValue();
                    
                	if(wrapper != this && wrapper.isStartLocation) {
                		continue;
                	}
                	
                    if( null != wrapper.mListener ) {
                        if( wrapper == this ){
                        	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()# is myself");
                        } else {
                        	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()# is others: "+wrapper.mListener);
                        }
                        if (isSuccess) {
                        	LocationListenerWrapper.doLocationUpdate(wrapper.mListener, resultWrapper);
                        } else {
                        	LocationListenerWrapper.doLocationFailed(wrapper.mListener, resultWrapper);
                        }
                        LoggerFactory.getTraceLogger().info(TAG, "notifyAllWrapperLoaction, end,listener=" + wrapper.mListener);
                        // Removal after the callback keeps the wrapper out of later fan-outs and
                        // timeout checks.
                        wrapper.setHasRemoved(true);
                    }
                }
                
            } catch (Throwable t) {
            	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#notifyAllWrapperLoaction()#error:" + t);
            }
        }

        /**
         * Branches: an already answered wrapper ignores the call; a null result (timeout) fails
         * with -1; error code 0 at (0,0) fails with -1; error code 0 otherwise succeeds; a
         * non-zero code goes through the AMap-app path when sdkLocationFailedisFromAPP is set and
         * fails with the SDK code otherwise. Every branch that reports ends with
         * notifyAllWrapperLoaction.
         */
        public void onLocationChanged(final AMapLocation amapLocation) {
        	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#aMapLocation:" + amapLocation);
            if(hasRemoved.get()) {
            	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#aMapLocation: hasRemoved()=true");
            	return;
            }

            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {

                    final LBSLocation curLocation = LBSUtil.convertLocation(lbsLocationContext, amapLocation, 0);
                    if( curLocation!=null ) {
                    	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocation()##"+"Latitude\uff1a"+ curLocation.getLatitude() +	"|Longitude:"+ curLocation.getLongitude() +"|Accuracy:" + curLocation.getAccuracy()+"|Speed:"+curLocation.getSpeed());
                        if (curLocation.getLatitude() == 0 && curLocation.getLongitude() == 0) {
                        	LoggerFactory.getTraceLogger().error(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location success, but error data! newLocation:"+ curLocation);
                            // The lookup serves only to compute the cost time for the log; it is
                            // null when the wrapper has already been removed.
                            OnceLocationListenerWrapper wrapper = onceListenerMap.get(mListener);
                            LocationResultWrapper resultWrapper = new LocationResultWrapper();
                            resultWrapper.amapLocation = amapLocation;
                            resultWrapper.errorCode = -1;
                            //定位失败信息打印
                            LBSOnceResultParam logParam = new LBSOnceResultParam();
                            logParam.mBizType = bizType;
                            logParam.mErrorCode = "-1";
                            logParam.mReGeoCodeSuccess = reGeoCodeSuccess(curLocation);
                            logParam.isH5 = isH5;
                            logParam.mServiceType = serviceType;
                            logParam.mReGeoCodeMode = reGeocodeMode;
                            logParam.mReGeoCodeLevel = 0;
                            logParam.mReGeoCodeAdcode = curLocation.getAdCode();
                            logParam.mAMapLocation = amapLocation;
                            if (wrapper != null) {
                            	logParam.mLocatingInterval = System.currentTimeMillis() - wrapper.locationRequestTimestamp;
                            	LBSLogManager.printLog(logParam.initLocationLog());
                            	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location success, but error data, cost time:" + (System.currentTimeMillis() - wrapper.locationRequestTimestamp) + "ms");
                            } else {
                            	LBSLogManager.printLog(logParam.initLocationLog());
                        	}

                            notifyAllWrapperLoaction(false, resultWrapper);
                            return;
                        }
                    }

                    LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#mListener:" + mListener);

                    LocationResultWrapper resultWrapper = new LocationResultWrapper();
                    resultWrapper.amapLocation = amapLocation;
                    resultWrapper.location = curLocation;
                    resultWrapper.errorCode = 0;
                    
                    //定位成功信息打印
                    try {
                        OnceLocationListenerWrapper wrapper = onceListenerMap.get(mListener);
                        LBSOnceResultParam logParam = new LBSOnceResultParam();
                        logParam.mBizType = bizType;
                        logParam.isLocationSuccess = "T";
                        logParam.mLBSLocation = LBSUtil.convertLocation(lbsLocationContext, amapLocation, 0);
                        logParam.mLocationMode = amapLocation.getProvider();
                        logParam.mReGeoCodeSuccess = reGeoCodeSuccess(curLocation);
                        logParam.isH5 = isH5;
                        logParam.mServiceType = serviceType;
                        logParam.mReGeoCodeMode = reGeocodeMode;
                        logParam.mReGeoCodeLevel = 0;
                        logParam.mReGeoCodeAdcode = amapLocation.getAdCode();
                        logParam.mAMapLocation = amapLocation;
                        if (wrapper != null) {
                            logParam.mLocatingInterval = System.currentTimeMillis() - wrapper.locationRequestTimestamp;
                            LBSLogManager.printLog(logParam.initLocationLog());
                            LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location success, cost time:" + (System.currentTimeMillis() - wrapper.locationRequestTimestamp) + "ms");
                        } else {
                            LBSLogManager.printLog(logParam.initLocationLog());
                        }
                    } catch (Throwable t) {
                    	LoggerFactory.getTraceLogger().warn(TAG, t);
                    }
                    
                    // Listeners are answered before mLastLocation is updated and before the
                    // location is persisted.
                    notifyAllWrapperLoaction(true, resultWrapper);

                    //把成功的地理信息保存
                    if ("2".equals(serviceType)) {
                        // Only address requests update it, since only their fixes carry address
                        // fields worth copying onto cached locations.
                        mLastLocation = curLocation;
                    }
                    //记录成功的位置
                    new Thread(new Runnable() {
                        public void run() {
                        	setLastKnownLocation(curLocation, mIsNeedAddress);
                        }
                    }, "set_lastknownlocation_process").start();
                    
                	
                } else {
                	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#ErrorCode= " + amapLocation.getErrorCode());
          
                	if(sdkLocationFailedisFromAPP){
                		
                		sdkLocationFailedisFromAPP=false;
                		LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#SDKonLocation Error Start AmapAPP Location");
                		
                		
                		// Captured here so that the asynchronous init callback can still compute
                		// the cost time.
                		final OnceLocationListenerWrapper wrapper = onceListenerMap.get(mListener);
                		
                		// On first use the authenticator is initialized, and its callback runs the
                		// same query and fan-out as the else branch below. The callback continues
                		// even when init fails; only result 0 marks init as done, so a failed init
                		// is retried at the next fallback.
                		if(!alipayAuthenticatorinit){
                		AlipayAuthenticator.Instance().init(lbsLocationContext, new AlipayAuthenticator.InitCallback() {
                			@Override
                     		public void callback(int result) {
                     			if (result == 0) {
                     			alipayAuthenticatorinit=true;
                     			} 
                     			
                     			LBSLocation curLocation= getapplocation(amapLocation);
                     			
                     			LocationResultWrapper resultWrapper = new LocationResultWrapper();
                     		    resultWrapper.amapLocation = amapLocation;
                     		    // The fan-out reports success with code 0 when getapplocation
                     		    // produced a location, otherwise failure with the SDK error code.
                     		    resultWrapper.errorCode = curLocation != null ? 0 : amapLocation.getErrorCode();
                     		    resultWrapper.location = curLocation;
                     		    
                     		    notifyAllWrapperLoaction(curLocation != null, resultWrapper);
                     			
                     		    //定位成功信息打印
                     		    LBSOnceResultParam logParam = new LBSOnceResultParam();
                     		    logParam.mBizType = bizType;
                     		   logParam.isLocationSuccess = "T";
                     		   logParam.mLBSLocation = LBSUtil.convertLocation(lbsLocationContext, amapLocation, 0);
                     		   logParam.mLocationMode = "amapapp";
                     		   logParam.mReGeoCodeSuccess = reGeoCodeSuccess(curLocation);
                     		   logParam.isH5 = isH5;
                     		   logParam.mServiceType = serviceType;
                     		   logParam.mReGeoCodeMode = reGeocodeMode;
                     		   logParam.mReGeoCodeLevel = 0;
                     		   logParam.mReGeoCodeAdcode = amapLocation.getAdCode();
                     		   logParam.mAMapLocation = amapLocation;
                     		    if (wrapper != null) {
                     		    	logParam.mLocatingInterval = System.currentTimeMillis() - wrapper.locationRequestTimestamp;
                     		    	LBSLogManager.printLog(logParam.initLocationLog());
                     		    	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#amapapp location success, cost time:" + (System.currentTimeMillis() - wrapper.locationRequestTimestamp) + "ms");
                     		} else {
                     			LBSLogManager.printLog(logParam.initLocationLog());
                     		}
                     			
                			}
                		});
                		}else{
                			LBSLocation curLocation= getapplocation(amapLocation);
                			
                			LocationResultWrapper resultWrapper = new LocationResultWrapper();
                			resultWrapper.amapLocation = amapLocation;
                			resultWrapper.errorCode = curLocation != null ? 0 : amapLocation.getErrorCode();
                			resultWrapper.location = curLocation;
                			
                			
                			notifyAllWrapperLoaction(curLocation != null, resultWrapper);
                			
                			//定位成功信息打印
                		    LBSOnceResultParam logParam = new LBSOnceResultParam();
                		    logParam.mBizType = bizType;
                		   logParam.isLocationSuccess = "T";
                		   logParam.mLBSLocation = LBSUtil.convertLocation(lbsLocationContext, amapLocation, 0);
                		   logParam.mLocationMode = "amapapp";
                		   logParam.mReGeoCodeSuccess = reGeoCodeSuccess(curLocation);
                		   logParam.isH5 = isH5;
                		   logParam.mServiceType = serviceType;
                		   logParam.mReGeoCodeMode = reGeocodeMode;
                		   logParam.mReGeoCodeLevel = 0;
                		   logParam.mReGeoCodeAdcode = amapLocation.getAdCode();
                		   logParam.mAMapLocation = amapLocation;
                		    if (wrapper != null) {
                		    	logParam.mLocatingInterval = System.currentTimeMillis() - wrapper.locationRequestTimestamp;
                		    	LBSLogManager.printLog(logParam.initLocationLog());
                		    	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#amapapp location success, cost time:" + (System.currentTimeMillis() - wrapper.locationRequestTimestamp) + "ms");
                		} else {
                			LBSLogManager.printLog(logParam.initLocationLog());
                		}
                			
                		}
                	
                	}else{
                		
                		LoggerFactory.getTraceLogger().error(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#SDKonLocation Error");
                		
                		//定位失败信息打印
                		OnceLocationListenerWrapper wrapper = onceListenerMap.get(mListener);
                		LocationResultWrapper resultWrapper = new LocationResultWrapper();
                		resultWrapper.amapLocation = amapLocation;
                		resultWrapper.errorCode = amapLocation.getErrorCode();
                    	
                		LBSOnceResultParam logParam = new LBSOnceResultParam();
                    	logParam.mBizType = bizType;
                    logParam.mLocationMode = "amapapp";
                    logParam.mErrorCode = String.valueOf(amapLocation.getErrorCode());
                    logParam.isH5 = isH5;
                    logParam.mServiceType = serviceType;
                    logParam.mReGeoCodeMode = reGeocodeMode;
                    logParam.mReGeoCodeLevel = 0;
                    logParam.mReGeoCodeAdcode = amapLocation.getAdCode();
                    logParam.mAMapLocation = amapLocation;
                        if (wrapper != null) {
                        	logParam.mLocatingInterval = System.currentTimeMillis() - wrapper.locationRequestTimestamp;
                        	LBSLogManager.printLog(logParam.initLocationLog());
                        	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location failed, cost time:" + (System.currentTimeMillis() - wrapper.locationRequestTimestamp) + "ms");
                    } else {
                    	LBSLogManager.printLog(logParam.initLocationLog());
                	}
                	
                    	// Error code 6 also logs the SDK's location detail text.
                    	if(amapLocation.getErrorCode() == 6){

                    		LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#errorcode = 6|ErrorDetail:"+amapLocation.getLocationDetail());
                    	}
                        
                        notifyAllWrapperLoaction(false, resultWrapper);
                		
                	}
                }
            } else {
            	// Reached from onTimeout as well as from a null SDK callback.
            	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#amapLocation is null");

            	//定位超时信息打印
            	OnceLocationListenerWrapper wrapper = onceListenerMap.get(mListener);
            	LocationResultWrapper resultWrapper = new LocationResultWrapper();
            	resultWrapper.amapLocation = amapLocation;
            	resultWrapper.errorCode = -1;

            	LBSOnceResultParam logParam = new LBSOnceResultParam();
            	logParam.mBizType = bizType;
            	logParam.mErrorCode = "-1";
            	logParam.isH5 = isH5;
            	logParam.mServiceType = serviceType;
            	logParam.mReGeoCodeMode = reGeocodeMode;
            	logParam.mReGeoCodeLevel = 0;
            	logParam.mAMapLocation = amapLocation;
            	if (wrapper != null) {
            		logParam.mLocatingInterval = System.currentTimeMillis() - wrapper.locationRequestTimestamp;
            	}
            	LBSLogManager.printLog(logParam.initLocationLog());
            	if (wrapper != null) {
            		LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#onLocationChanged()#location failed, cost time:" + (System.currentTimeMillis() - wrapper.locationRequestTimestamp) + "ms");
            	}

            	notifyAllWrapperLoaction(false, resultWrapper);
            }
        
        
        }
        
        /**
         * Sends three process requests to the authenticator with types "wifi", "cell" and "corse",
         * and stores each reply's "result" and "key" on a new LBSLocation flagged as coming from
         * the AMap app. Coordinates come from a new android Location, which starts at 0,0. A null
         * reply Bundle makes getString throw, which the catch turns into null.
         */
        private LBSLocation getapplocation(AMapLocation amapLocation){
         	 try{

 				Bundle wifiRequest = new Bundle();
 				wifiRequest.putString("type", "wifi"); 
 				 
 				Bundle wifiResult = AlipayAuthenticator.Instance().process(wifiRequest);
 				String wifi = wifiResult.getString("result");
 				String wifikey = wifiResult.getString("key");
 				// wifi 

 				 Bundle cellRequest = new Bundle();
 				cellRequest.putString("type", "cell"); 
 				 
 				Bundle cellResult = AlipayAuthenticator.Instance().process(cellRequest);
 				String cell = cellResult.getString("result");
 				String cellkey = cellResult.getString("key");
 				// cell 

 				Bundle corseRequest = new Bundle();
 				corseRequest.putString("type", "corse"); 
 				 
 				Bundle corseResult = AlipayAuthenticator.Instance().process(corseRequest);
 				String corse = corseResult.getString("result");
 				String corsekey = corseResult.getString("key");
 				// corse  

                        Location blankLocation = new Location("{'lon':0,'lat':0}");
 						LBSLocation applocation = new LBSLocation(blankLocation);
 				 
 				applocation.setIsGetAMapAPP(true);

                        applocation.setWifiLocation(wifi);
                        applocation.setWifiLocationkey(wifikey);

                        applocation.setCellInfo(cell);
                        applocation.setCellInfokey(cellkey);

                        applocation.setCorseLocation(corse);
                        applocation.setCorseLocationkey(corsekey);
                               
                        return applocation;
                        

                    } catch (Exception e)
                    {
                    	// On failure, null is returned and the caller reports the SDK error code
                    	// to every waiting listener as a failure.
                    	if(mListener!=null&&amapLocation!=null){
                    		LoggerFactory.getTraceLogger().error(TAG, "LBSLocationProxyImpl#OnceLocationListenerWrapper#getapplocation ErrorCode:"+amapLocation.getErrorCode());
                        	return null;
                    }
                    	return null;
                    
                    }
        
        }

    }
    
    /**
     * Unchecked because it extends IllegalMonitorStateException, so both startLocation methods can
     * throw it without declaring it; both request paths catch Throwable around the start.
     */
    private class LBSRefusedByPowerException extends IllegalMonitorStateException {
        public LBSRefusedByPowerException() {
            super("LBS invoke refused by battery monitor");
        }
    }

    //连续定位类，定位结果回调给Listener
    private class ContinuousLocationListenerWrapper implements  AMapLocationListener {
    	private LBSLocationListener mListener;
    	private AMapLocationClient mLocationClientContinuous = null;
    	/**
    	 * True unless isH5 is "T". It sets both the client's address option and the hasAddress
    	 * argument of setLastKnownLocation.
    	 */
    	private boolean isNeedAddress;
    	/**
    	 * Entries of the form "lat~lon~accuracy|"; a failure adds "0.0~0.0~0.0|". The summary
    	 * logged on destroy includes at most the last 300 entries.
    	 */
    	private ArrayList<String> resultList;
    	private long startTime;
    	/**
    	 * Becomes true at the first valid fix and never resets. The summary reports failure only
    	 * when no fix ever succeeded, using the last errCode.
    	 */
    	private boolean succeed;
    	private String bizType;
    	private boolean isNeedSpeed;
    	private String isH5;
    	private int errCode;
    	
    	private long successAccount;
    	private long failAccount;
    	private long totalAccount;
    	
    	/**
    	 * Counts error-code-0 fixes at (0,0). They add to the total but to neither the success nor
    	 * the fail count, so total = success + fail + data errors.
    	 */
    	private long dataErrorAccount;

        public ContinuousLocationListenerWrapper(LBSLocationListener listener, String bizType, boolean isNeedSpeed, String isH5) {
            this.mListener = listener;
            this.bizType = bizType;
            this.isNeedSpeed = isNeedSpeed;
            this.isH5 = isH5;
            successAccount = 0;
            failAccount = 0;
            totalAccount = 0;
            dataErrorAccount = 0;
        }

        /**
         * 启动连续定位
         */
        public void startLocation(long mMinTime, final long startTime) {
            // Builds a high-accuracy continuous client that asks for an address unless isH5 is
            // "T". The interval is mMinTime, with 0 meaning 2000 ms: 5000 gives 5000 and 0 gives
            // 2000.
            AMapLocationClientOption mLocationOptionContinuous = null;
            if (mLocationClientContinuous == null) {
            	// The start time and result list are set only when the client is first built.
            	this.startTime = startTime;

                resultList = new ArrayList<String>();
            	mLocationClientContinuous = new AMapLocationClient(lbsLocationContext);

                /**
                 * 初始化定位参数
                 */
            	mLocationOptionContinuous = new AMapLocationClientOption();

                /**
                 * 设置定位协议类型
                 */
                AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);

                /**
                 * 设置定位回调监听
                 */
                mLocationClientContinuous.setLocationListener(this);

                /**
                 * 设置定位模式
                 * Hight_Accuracy为高精度模式
                 * Battery_Saving为低功耗模式
                 * Device_Sensors为仅设备模式
                 */
                mLocationOptionContinuous.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                /**
                 * 设置是否需要返回地址信息
                 */
                isNeedAddress = !TextUtils.equals(isH5, "T");// 非H5
                mLocationOptionContinuous.setNeedAddress(isNeedAddress);

                /**
                 * 设置是否只定位一次
                 */
                mLocationOptionContinuous.setOnceLocation(false);

                /**
                 * 设置定位间隔,单位毫秒
                 */
                //连续定位时间间隔判断    未指定时为2秒间隔       
                if (mMinTime == 0) {
                    mLocationOptionContinuous.setInterval(2000L);
                } else {
                    mLocationOptionContinuous.setInterval(mMinTime);
                }

                /**
                 * 设置是否开启扫描WIFI有效，默认开启，设置为false关闭扫描WIFI模块，关闭后WIFI模块不可用
                 */
                mLocationOptionContinuous.setWifiActiveScan(false);

                /**
                 * 设置是否允许模拟位置,默认为false，不允许模拟位置
                 */
                mLocationOptionContinuous.setMockEnable(false);

                //设置定位时使用传感器
                if(isNeedSpeed) {
                	mLocationOptionContinuous.setSensorEnable(true);
                }else {
                	mLocationOptionContinuous.setSensorEnable(false);
                }

                /**
                 * 给定位客户端对象设置定位参数
                 */
                mLocationClientContinuous.setLocationOption(mLocationOptionContinuous);
            } else {
            	try {
            		mLocationClientContinuous.unRegisterLocationListener(this);
            		mLocationClientContinuous.onDestroy();
				} catch (Throwable t) {
					Log.w(TAG, t);
				}
            }
            LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#ContinuousLocationListenerWrapper#startLocation()#listener count:" + continiusListenerMap.size());
            // -1 is passed for overtime and cache time, which continuous requests do not have.
            if (!LBSLogUtil.notePowerConsume(mListener, true, false, -1, -1, bizType, true, isNeedSpeed, isH5, mLocationOptionContinuous)) {
                throw new LBSRefusedByPowerException();
            }

            mLocationClientContinuous.startLocation();
        }

        /*
         * 销毁定位
         */
        public void onDestroy() {
            // Only acts while a client exists, so a second call logs nothing. It records the end
            // time, tears the client down, reports the run duration to the power log, and prints a
            // summary of counters and recent points.
            if (mLocationClientContinuous != null) {
            	try {
            		long endLocation = System.currentTimeMillis();
            		mLocationClientContinuous.unRegisterLocationListener(this);
            		mLocationClientContinuous.onDestroy();
            		mLocationClientContinuous = null;

            		LBSLogUtil.notePowerConsume(mListener, false, false, endLocation - startTime, -1, bizType, true, isNeedSpeed, isH5, null);
            		String isLocationSuccess = "T";
            		String errorCode = "";
            		if (!succeed) {
            			isLocationSuccess = "F";
            			errorCode = "" + errCode;
            		}
            		StringBuilder sb = new StringBuilder();
            		String locationListStr = null;

            		if (resultList != null) {
            			int size = resultList.size();
            			if (size <= 0) {
            				// With no collected results the method returns here: the client is
            				// already destroyed, but no summary is logged.
            				return;
            			} else {
            				// Example: 350 entries keep indexes 50 to 349, the last 300.
            				if (size > 300) {
            					for (int i = size - 300; i < size; i++) {
            						sb.append(resultList.get(i));
            					}
            				} else {
            					for (int i = 0; i < size; i++) {
            						sb.append(resultList.get(i));
            					}
            				}
            				// Drops the trailing "|" of the last entry; the list is non-empty
            				// here, so sb is too.
            				sb.deleteCharAt(sb.length() - 1);
            				locationListStr = sb.toString();
            			}
            		}
					
					LBSContinueResultParam logParam = new LBSContinueResultParam();
					logParam.mBizType = bizType;
					logParam.mLocatingInterval = "";
					logParam.isLocationSuccess = isLocationSuccess;
					logParam.mLocationListStr = locationListStr;
					logParam.mStartTime = startTime;
					logParam.mEndTime = endLocation;
					logParam.mErrorCode = errorCode;
					logParam.isH5 = isH5;
					logParam.mTotalCount = totalAccount;
					logParam.mSucCount = successAccount;
					logParam.mFailCount = failAccount;
					logParam.mErrorAccount = dataErrorAccount;
					LBSLogManager.printLog(logParam.initLocationLog());
					
					
            	} catch (Throwable t) {
            		LoggerFactory.getTraceLogger().error(TAG, t);
            	}
				
            }
        }

        
        /**
         * Handles each SDK callback. A null result fails the listener with -1. A (0,0) fix is
         * counted and recorded without notifying the listener. A valid fix is passed to the
         * listener on this thread while a worker thread persists it and appends it to resultList.
         * Any other error code fails the listener with that code.
         */
        public void onLocationChanged(AMapLocation amapLocation) {
        	LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#aMapLocation:"+amapLocation);
        	if(amapLocation == null){
        		mListener.onLocationFailed(-1);
        		// errCode keeps only the most recent failure code, which the summary reports if no
        		// fix ever succeeded.
        		errCode = -1;
        		if(resultList != null) {
            		resultList.add("0.0~0.0~0.0|");
            	}
        		
        		failAccount++;
        		totalAccount++;
        	} else if (amapLocation.getErrorCode() == 0) {
        		 
        		 totalAccount++;
        		 final LBSLocation newLocation = LBSUtil.convertLocation(lbsLocationContext, amapLocation, 0);
        		 if( null!=newLocation && newLocation.getLatitude() ==0 && newLocation.getLongitude()==0){
        			 dataErrorAccount++;
        			 
				LoggerFactory.getTraceLogger().error(TAG, "LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#success, but error data! aMapLocation:" + amapLocation );
                     if (resultList != null) {
                         resultList.add(newLocation.getLatitude() + "~" + newLocation.getLongitude() + "~" + newLocation.getAccuracy() + "|");
        			 }
                     errCode = -1;
                     // Returns without notifying the listener and without marking success, so bad
                     // data is invisible to the caller apart from the summary counters.
                     return;
        		 }

				 // Counted as soon as the SDK reports a usable fix, before the worker thread has
				 // saved it.
				 succeed = true;
				 successAccount++;

                    new Thread(new Runnable() {
                        public void run() {
                            if (newLocation != null) {
                                //记录成功的位置
                                setLastKnownLocation(newLocation, isNeedAddress);
                                if (resultList != null) {
                                    resultList.add(newLocation.getLatitude() + "~" + newLocation.getLongitude() + "~" + newLocation.getAccuracy() + "|");
                                }
                                LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#ContinuousLocation()##"+"Latitude\uff1a"+ newLocation.getLatitude() +	"|Longitude:"+ newLocation.getLongitude() +"|Accuracy:" + newLocation.getAccuracy() + "|Speed:" + newLocation.getSpeed());
                            }
                        }
                    }, "set_lastknownlocation_process").start();

				if (mListener != null) {
					// The listener is called on the SDK callback thread, while persisting may
					// still be running on the worker thread.
					mListener.onLocationUpdate(newLocation);
					LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#mListener:" + mListener);
				}
        	}else {
        		failAccount++;
        		totalAccount++;

				if (resultList != null) {
					resultList.add("0.0~0.0~0.0|");
				}
        		// Failure entries use zero coordinates, so the summary keeps one entry per
        		// callback.
        		errCode = amapLocation.getErrorCode();

				LoggerFactory.getTraceLogger().info(TAG, "LBSLocationProxyImpl#ContinuousLocationListenerWrapper#onLocationChanged()#ErrorCode:"+amapLocation.getErrorCode());
        		if (mListener != null) {
        			mListener.onLocationFailed(amapLocation.getErrorCode());
        		}
			}
        	// Logs the registered continuous listeners after every callback, including the ones
        	// that return early.
        	logContinuousLocationListeners();
        }
    }  
}
