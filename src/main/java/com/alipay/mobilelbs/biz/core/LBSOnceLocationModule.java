/*
 * Resolves one location request for a caller. It serves a fresh cached fix if there is one;
 * otherwise it asks LBSLocationManager for a one-shot fix. When that fix fails, it falls back to
 * Wi-Fi, to Wi-Fi racing GPS, or to a resident-location lookup. SDK and Wi-Fi fixes pass through a
 * pooled runnable that may call a correction RPC, then stamps, caches and delivers the location;
 * GPS and resident fixes are delivered directly. Most outcomes fill the shared mResultParam, check
 * it against the TimeOutTracker and print it through printLog. Callers construct the module,
 * optionally call setFromInner, then call startLocation.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.LBSRequestRule;
import com.alipay.mobile.common.lbs.resident.ResidentParam;
import com.alipay.mobile.common.lbs.resident.ResidentResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.core.model.LBSOnceLocationWithGpsParam;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.fulllink.MPFullLinkWrapper;
import com.alipay.mobilelbs.biz.mpaas.MPLocationReportWrapper;
import com.alipay.mobilelbs.biz.permission.MPPermissionUtils;
import com.alipay.mobilelbs.biz.permission.PermissionUtils;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.biz.util.TimeOutTracker;
import com.alipay.mobilelbs.rpc.locateoptimize.LocateOptimizeService;
import com.alipay.mobilelbs.rpc.locateoptimize.req.LocateOptimizeRequestPB;
import com.alipay.mobilelbs.rpc.locateoptimize.resp.LocateOptimizeResponsePB;

import java.util.Map;

/**
 * 单次定位request
 * 
 */
public class LBSOnceLocationModule {

    private static final String TAG = "LBSOnceLocationModule";

    /**
     * Read once in initParam from the request's extra info and passed to the one-shot request as
     * isWifiscan; it is false when the key is missing or its value is not a Boolean.
     */
    private boolean isWaitScanWifi;

    // extraInfo键: 是否等待wifi扫描以获取最新定位
    public static final String EXTRA_INFO_LOCATION_LATEST_KEY = "EXTRA_INFO_LOCATION_LATEST";
    /**
     * Listener handed to the location manager for the primary one-shot request; it forwards each
     * callback to wrapLBSLocationUpdate or wrapLBSLocationFailed.
     */
    private LBSLocationInnerListener mLBSLocationListener;

    private LBSLocationRequest mLocationRequest;
    private OnLBSLocationListener mOnLBSLocationListener;
    /**
     * Result record shared by every live path: each branch writes error codes, mode, timing and
     * success flags here before printLog turns it into a location log. When the caller passes
     * null, initParam builds it from the request.
     */
    private LBSOnceResultParam mResultParam;

    /**
     * Caller-supplied epoch milliseconds; getIntervalTime measures elapsed time from it against
     * System.currentTimeMillis.
     */
    private long mStartTime;
    private Context mContext;
    private LBSLocationManager mLocationManager;
    private CacheManager mCacheManager;
    
    // 是否为内部调用(内部调用时不启动超时跟踪、不打印日志)
    private boolean isFromInner;

    //补偿定位时相关信息的存储
    private String mOptimize;
    /**
     * Holds the SDK error code while a compensation fix is processed, so that onListenerCallBack
     * can restore it into mResultParam.mErrorCode after the fix succeeds; it is reset to empty for
     * a normal SDK fix.
     */
    private String mAmapErrorCode;

    /**
     * Created only in startTimeoutTracker, so it stays null for cache-only requests and inner
     * calls, and isLocationTimeout then reports false.
     */
    private TimeOutTracker mTimeOutTracker;

    //  wifi与gps补偿定位回调间的竞争锁
    private Object compensationLock = new Object();

    //  0-尚无回调 1-首个回调为成功 2-首个回调为失败
    private int compensationBackFlag = 0;

    /**
     * Captures the application-wide singletons and the request, then lets initParam derive the log
     * record. No location work starts until startLocation is called, which leaves room to call
     * setFromInner in between.
     */
    public LBSOnceLocationModule(LBSLocationRequest locationRequest, OnLBSLocationListener onLBSLocationListener,
            LBSOnceResultParam resultParam, long startTime) {
        mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        mLocationManager = LBSLocationManager.getInstance();
        mCacheManager = CacheManager.getInstance();
        mLocationRequest = locationRequest;
        mOnLBSLocationListener = onLBSLocationListener;
        mStartTime = startTime;
        mResultParam = resultParam;

        isFromInner = false;
        mOptimize = "";
        mAmapErrorCode = "";

        initParam();
    }

    /**
     * Convenience form that lets initParam build the result record from the request.
     */
    public LBSOnceLocationModule(LBSLocationRequest locationRequest, OnLBSLocationListener onLBSLocationListener,
            long startTime) {
        this(locationRequest, onLBSLocationListener, null, startTime);
    }

    /**
     * 初始化参数
     */
    private void initParam() {
        // A record supplied by the caller is used as it is, so its request-derived fields are not
        // refreshed from mLocationRequest.
        if (null == mResultParam) {
            mResultParam = new LBSOnceResultParam();
            mResultParam.mBizType = mLocationRequest.getBizType();
            // Address lookup is logged as "rpc" mode when the request needs an address; otherwise
            // the mode is left empty.
            mResultParam.mReGeoCodeMode = mLocationRequest.isNeedAddress() ? "rpc" : "";
            mResultParam.mReGeoCodeLevel = mLocationRequest.getReGeoLevel();
            mResultParam.mTimeoutValue = mLocationRequest.getTimeOut();
            mResultParam.mCacheTimeValue = mLocationRequest.getCacheTimeInterval();
            // Records whether the constructor ran on the main thread.
            mResultParam.mRequestInMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            mResultParam.mRequestRule = mLocationRequest.getRequestRule();
            // mRequestRule未设置时使用默认值
            if (mResultParam.mRequestRule == 0) {
                // A rule of 0 means the request set no rule, so the cache-plus-live default
                // applies.
                mResultParam.mRequestRule = LBSRequestRule.onlyLocationWithCacheAndRpc();
            }
            if (null != mOnLBSLocationListener) {
                // isH5 is decided by LBSUtil from the extra info together with whether the
                // listener's class name contains "H5Location".
                mResultParam.isH5 = LBSUtil.isH5(mLocationRequest.getExtraInfo(), mOnLBSLocationListener.getClass().getName()
                        .contains("H5Location"));
            }
            
            // LBSUtil fills the page URL and request-source fields of the new record from the
            // request.
            LBSUtil.initPageUrlAndRequestSource(mLocationRequest, mResultParam);
        }
        // Evaluated even when a record was supplied, since it reads only the request's extra info.
        isWaitScanWifi = isWaitScanWifi();
    }

    /**
     * 执行单次定位request
     */
    public void startLocation() {
        // Only the low four bits of the rule choose the strategy. For example, 0x21 & 0xf gives 1,
        // which means cache only. A value of 2, or any other value, leads to cache plus a live
        // request.
        switch (mResultParam.mRequestRule & 0xf) {
            case 1:
                startLocationWithCache();
                break;
            case 2:
                startLocationWithCacheAndRpc();
                break;
            default:
                startLocationWithCacheAndRpc();
                break;
        }
    }

    /**
     * Cache-only strategy: it delivers a cached fix or a cache-null error at once, with no timeout
     * tracker, no record updates and no printLog.
     */
    private void startLocationWithCache() {
        LBSLocation cacheLocation = getLBSLocationListFromCache(mLocationRequest.getCacheTimeInterval());

        LoggerFactory.getTraceLogger().info(TAG,
                "startLocationWithCache, cacheLocation=" + cacheLocation + ",bizType=" + mResultParam.mBizType);

        if (null != cacheLocation) {
            LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, cacheLocation);
        } else {
            LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                    LBSUtil.initLBSLocationErrorResult(LBSUtil.LOCATION_ERROR_CODE_CACHE_NULL));
        }
    }

    /**
     * Cache hit on the cache-plus-live path: it fills the record as a successful "cache" fix with
     * the elapsed time, delivers the location through the request's callback handler and prints
     * the log.
     */
    private void onLocationCacheExist(LBSLocation cacheLocation) {
        LoggerFactory.getTraceLogger().info(
                TAG,
                "onLocationCacheExist, isCompensation=" + cacheLocation.isWifiCompensation() + ",isH5="
                        + mResultParam.isH5 + ",serviceType=" + mResultParam.mServiceType + ", amap_errorCode="
                        + mAmapErrorCode + ",biztype=" + mResultParam.mBizType);
        mResultParam.mTimeOut = isLocationTimeout();
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        mResultParam.isLocationSuccess = "T";
        mResultParam.mSdkFlag = "T";
        mResultParam.mLBSLocation = cacheLocation;
        mResultParam.mLocationMode = "cache";

        LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, cacheLocation);
        printLog();
    }

    /**
     * 根据缓存规则获取定位信息
     */
    private void startLocationWithCacheAndRpc() {
        // The tracker starts before the cache lookup, so its timeout covers the cache read and any
        // live request that follows.
        startTimeoutTracker();
        LBSLocation cacheLocation = getLBSLocationListFromCache(mLocationRequest.getCacheTimeInterval());

        if (null != cacheLocation) {
            onLocationCacheExist(cacheLocation);
        } else {
            requestLocationFromLBS();
        }
    }

    /**
     * 当位置信息缓存不存在时，根据需求策略决定是否 调用定位请求
     * (主要用于处理定位授权场景策略)
     * 
     */
    private void requestLocationFromLBS() {
        // When the deferred-guide switch is on, the live request proceeds whatever the permission
        // state; any permission prompt is left to showLocationAuthGuide after a failure.
        if (LBSSwitchConfig.isCONFIG_KEY_LOCATION_AUTHGUIDE_LATER_KEY()) {
            requestOnceLocationFromLBS();
            return;
        }

        // For biz types with the upfront guide enabled, both app permission and the GPS switch
        // must be on before a live request is made.
        if (LBSSwitchConfig.isCONFIG_KEY_LOCATION_AUTHGUIDE_KEY(mResultParam.mBizType)) {
            boolean appPermissionOPen = LBSCommonUtil.isAppPermissionOPen();
            boolean gpsOPen = LBSCommonUtil.isGpsSwitchOPen();

            if (appPermissionOPen && gpsOPen) {
                requestOnceLocationFromLBS();
            } else {
                if (LBSSwitchConfig.fl_lbs_exp_white_biz(mResultParam.mBizType)) {
                    MPFullLinkWrapper.logException(MPFullLinkWrapper.createLogException(mResultParam));
                }

                // When either is off, the caller gets a permission error instead of a location, a
                // permission prompt is tried, and no live request is made.
                noAuthErrorCallBack(appPermissionOPen, gpsOPen);
                // gpsOPen is passed as ignoreGPS, so when the GPS switch is already on, the GPS
                // part of the request is flagged to be ignored.
                requestPermission(gpsOPen, "LBS-" + mResultParam.mBizType);
            }
        } else {
            requestOnceLocationFromLBS();
        }
    }

    /**
     * 调用SDK扩展能力请求权限
     */
    private void requestPermission(boolean ignoreGPS, String appName) {
        // Returns without asking when MPPermissionUtils.isPermissionDefined() is false.
        if (!MPPermissionUtils.isPermissionDefined()) {
            return;
        }

        PermissionUtils.tryRequestPermission(ignoreGPS, appName);
    }

    /**
     * 查询授权
     * 授权弹窗
     */
    private void showLocationAuthGuide() {
        // Reached after a live failure. Only biz types in the deferred-guide list get a prompt,
        // and only when app permission or the GPS switch is off.
        if (LBSSwitchConfig.isConfigContainsBizType(mResultParam.mBizType, "locate_authguide_later_biztype_list")) {
            boolean isAppAuthOpen = LBSCommonUtil.isAppPermissionOPen();
            boolean status = LBSCommonUtil.isGpsSwitchOPen();

            if (!isAppAuthOpen || !status) {
                requestPermission(status, "LBS-" + mResultParam.mBizType);
            }
        }
    }

    /**
     * 无权限
     *  错误码及日志上报
     *  
     * @param isAppAuthOpen 是否有定位权限
     * @param gpsOPen  是否开启GPS定位开关
     */
    private void noAuthErrorCallBack(boolean isAppAuthOpen, boolean gpsOPen) {
        // The default covers app permission off with GPS on. If both are off, the combined code is
        // used; if only GPS is off, the GPS code is used.
        int errorCode = LBSUtil.LOCATION_ERROR_CODE_NO_APP_AUTH;

        if (!isAppAuthOpen && !gpsOPen) {
            errorCode = LBSUtil.LOCATION_ERROR_CODE_NO_APP_AND_GPS_AUTH;
        } else if (!gpsOPen) {
            errorCode = LBSUtil.LOCATION_ERROR_CODE_NO_GPS_AUTH;
        }

        mResultParam.mErrorCode = String.valueOf(errorCode);
        mResultParam.mTimeOut = isLocationTimeout();
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;

        LoggerFactory.getTraceLogger().info(TAG, "wrapLBSLocationFailed, biztype=" + mResultParam.mBizType);

        // Once the timeout tracker has fired, the listener is not called from here, but the record
        // is still logged.
        if (!mResultParam.mTimeOut) {
            LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                    LBSUtil.initLBSLocationErrorResult(errorCode));
        }
        printLog();
    }

    private void startTimeoutTracker() {
        LoggerFactory.getTraceLogger().info(TAG, "startTimeoutTracker, isFromInner=" + isFromInner);
        if (!isFromInner) {
            // The tracker gets the same listener, callback handler and timeout as the request. It
            // is skipped for inner calls, so those never report a timeout here.
            mTimeOutTracker = new TimeOutTracker(mOnLBSLocationListener, mLocationRequest.getmCallBackHandler(),
                    mResultParam.mBizType, mLocationRequest.getTimeOut());
            mTimeOutTracker.start();
        }
    }

    private LBSLocation getLBSLocationListFromCache(long interval) {
        LoggerFactory.getTraceLogger().info(TAG, "getLBSLocationListFromCache, interval=" + interval);
        // The AMap cache check runs before the read, so the lookup sees the cache as that check
        // leaves it.
        LBSUtil.checkAMapCache(mContext);
        LBSLocation listCache = mCacheManager.getLBSLocationFromCache(interval);
        if (null != listCache) {
            // Flags the fix as coming from cache; the flag travels with the location object that
            // is delivered.
            listCache.setCache(true);
        }
        return listCache;
    }

    // 请求在线LBSOnceLocation单次定位
    private void requestOnceLocationFromLBS() {
        LoggerFactory.getTraceLogger().info(TAG, "requestOnceLocationFromLBS, start");
        // A new inner listener is created for each live request and kept in a field; it ties the
        // SDK callbacks to this module's result record.
        mLBSLocationListener = initLBSLocationInnerListener();
        LBSOnceLocation.LBSOnceLocationParam onceLocationParam = initLBSOnceLocationParam();
        mLocationManager.startOnceLocation(mLBSLocationListener, onceLocationParam);
    }

    private LBSLocationInnerListener initLBSLocationInnerListener() {
        return new LBSLocationInnerListener() {
            @Override
            public void onLocationUpdate(LBSLocationResult locationResult) {
                wrapLBSLocationUpdate(locationResult);
            }

            @Override
            public void onLocationFailed(LBSLocationResult locationResult) {
                wrapLBSLocationFailed(locationResult);
            }
        };
    }

    private LBSOnceLocation.LBSOnceLocationParam initLBSOnceLocationParam() {
        LBSOnceLocation.LBSOnceLocationParam onceLocationParam = new LBSOnceLocation.LBSOnceLocationParam();
        onceLocationParam.bizType = mResultParam.mBizType;
        onceLocationParam.isH5 = mResultParam.isH5;
        onceLocationParam.cacheTime = mLocationRequest.getCacheTimeInterval();
        onceLocationParam.overTime = mLocationRequest.getTimeOut();
        // High accuracy maps to mode 0; anything else maps to mode 2.
        onceLocationParam.locationMode = mLocationRequest.isHighAccuracy() ? 0 : 2;
        onceLocationParam.isNeedSpeed = mLocationRequest.isNeedSpeed();
        onceLocationParam.isWifiscan = isWaitScanWifi;
        // Tells the one-shot request whether the extra info marks the call as coming from the AMap
        // app.
        onceLocationParam.sdkLocationFailedisFromAPP = isLocationFromAMapApp();
        return onceLocationParam;
    }

    // 是否超时
    private boolean isLocationTimeout() {
        // Only a module that started a tracker can report a timeout; inner calls and cache-only
        // requests always get false.
        if (!isFromInner && mTimeOutTracker != null) {
            boolean isTimeout = mTimeOutTracker.hasTimeOutExecuted("LBSOnceLocationModule,isLocationTimeout");

            LoggerFactory.getTraceLogger().info(TAG,
                    "isLocationTimeout, biztype=" + mResultParam.mBizType + ",timeout=" + isTimeout);
            return isTimeout;
        }
        return false;
    }

    // 通知调用方onLocationUpdated
    private void wrapLBSLocationUpdate(LBSLocationResult locationResult) {
        // A null result is treated as a missing location, and the request mode is recorded as -1.
        LBSLocation location = null == locationResult ? null : locationResult.location;

        mResultParam.mAMapLocation = null == locationResult ? null : locationResult.amapLocation;
        mResultParam.mRequestMode = null == locationResult ? -1 : locationResult.locationMode;

        if (null == location) {
            LoggerFactory.getTraceLogger().info(TAG, "wrapLocationUpdate, location==null");
            mResultParam.mTimeOut = isLocationTimeout();
            // A success callback without a location is reported to the caller as failure -2.
            mResultParam.mErrorCode = "-2";
            mResultParam.mLocatingInterval = getIntervalTime();
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;

            if (!mResultParam.mTimeOut) {
                LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                        LBSUtil.initLBSLocationErrorResult(-2));
            }
            printLog();
        } else {
            // Clearing both fields makes isNeedOptimize consult the biz whitelist, and stops
            // onListenerCallBack from swapping an SDK error code into the record for this normal
            // fix.
            mOptimize = "";
            mAmapErrorCode = "";
            // Processing continues on a pooled thread because the runnable may make a blocking
            // correction RPC before it caches and delivers the fix.
            LBSUtil.startThreadInThreadPool(initOptimizeLocationRunnable(location));
        }
    }

    private void wrapLBSLocationFailed(LBSLocationResult locationResult) {
        // A null result is recorded as error 81.
        int errCode = null == locationResult ? 81 : locationResult.errorCode;

        // The SDK error is recorded before any compensation. isNeedWifiLocation then allows Wi-Fi
        // compensation for every code except 12, and for 12 only when permission is held or the
        // biz is whitelisted.
        mResultParam.mErrorCode = String.valueOf(errCode);
        mResultParam.mAMapLocation = null == locationResult ? null : locationResult.amapLocation;
        mResultParam.mRequestMode = null == locationResult ? -1 : locationResult.locationMode;

        // 需要时进行补偿定位
        if (isNeedWifiLocation(errCode)) {

            // wifi与gps同时补偿定位
            if (LBSSwitchConfig.isConfigContainsBizType(mResultParam.mBizType, "locate_with_gps_when_location_failed")) {
                // Wi-Fi and GPS compensation run together, and getCompensationFlag decides which
                // callback reaches the caller.
                tryToGetLocationWithWifiAndGps(errCode);
            } else {
                tryToGetLocationByWifi(errCode);
            }
        } else {
            // No compensation applies here, so the SDK failure is timed, reported unless it has
            // timed out, and logged.
            mResultParam.mTimeOut = isLocationTimeout();
            mResultParam.mLocatingInterval = getIntervalTime();
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
            LoggerFactory.getTraceLogger().info(TAG, "wrapLBSLocationFailed, biztype=" + mResultParam.mBizType);
            
            // 异常明细上报
            if (LBSSwitchConfig.getSwitchValueFromConfigService("fl_lbs_exp_white_biz", "utilities").equals(
                    mResultParam.mBizType)) {
                // Exception detail is reported only when the configured value equals this biz type
                // exactly.
                MPFullLinkWrapper.logException(MPFullLinkWrapper.errorCode(errCode, mResultParam));
            }

            if (!mResultParam.mTimeOut) {
                LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                        LBSUtil.initLBSLocationErrorResult(mResultParam.mAMapLocation, errCode));
            }
            printLog();

            //没有定位权限
            showLocationAuthGuide();
        }
    }

    /**
     * wifi补偿定位, 失败时上报异常明细
     */
    private void tryToGetLocationByWifi(final int gdError) {
        // gdError is the SDK error. The caller sees it if Wi-Fi compensation fails; the Wi-Fi code
        // only goes into the record.
        LBSWifiLocation compensationLocation = new LBSWifiLocation(mResultParam.mBizType,
                new LBSWifiLocationListener() {
                    @Override
                    public void onLocationUpdate(LBSLocation location) {
                        onWifiLocationUpdate(location);
                    }

                    @Override
                    public void onLocationFailed(int wifiErrorCode) {
                        if (LBSSwitchConfig.isConfigContainsBizType(mResultParam.mBizType,
                                "need_resident_location_compensation")) {
                            // If resident compensation is configured for the biz, a Wi-Fi failure
                            // gets one more attempt from the resident location before failing.
                            locateWithResidentWhenWifiLocationFailed(gdError, wifiErrorCode);
                        } else {
                            onWifiLocationFailed(gdError, wifiErrorCode);
                        }
                        
                        // 上报wifi异常明细
                        if (LBSSwitchConfig.getSwitchValueFromConfigService("fl_lbs_exp_white_biz", "utilities").equals(mResultParam.mBizType)) {
                            MPFullLinkWrapper.logException(MPFullLinkWrapper.lbs_wifi_error(wifiErrorCode, mResultParam));
                        }
                    }
                });
        compensationLocation.tryToGetLocationByWifi();
    }

    private void onWifiLocationUpdate(LBSLocation location) {
        LoggerFactory.getTraceLogger().info(TAG, "tryToGetLocationByWifi, latitude=" + location.getLatitude()
                + ",longitude=" + location.getLongitude() + ",accuracy=" + location.getAccuracy() + ",bizType="
                + mResultParam.mBizType);

        // "F" makes isNeedOptimize skip server correction for compensated fixes. Saving mErrorCode
        // lets onListenerCallBack keep the SDK error in the log even though the caller receives a
        // location.
        mOptimize = "F";
        mResultParam.isCompensation = "T";
        mAmapErrorCode = mResultParam.mErrorCode;
        LBSUtil.startThreadInThreadPool(initOptimizeLocationRunnable(location));
    }

    private void initParamOnWifiLocationFailed(int gdError, int wifiError) {
        LoggerFactory.getTraceLogger().info(TAG,
                "initParamOnWifiLocationFailed, biztype=" + mResultParam.mBizType + ", wifiErrorcode=" + wifiError);
        // The caller-facing error stays the SDK code; the Wi-Fi code is kept separately for the
        // log.
        mResultParam.mErrorCode = String.valueOf(gdError);
        mResultParam.mWifiErrorCode = String.valueOf(wifiError);
        mResultParam.isCompensation = "T";
        // NOWIFI and SWITCH errors count as no compensation attempted, so isCompensation is set
        // back to "F".
        boolean isNoWifi = LBSUtil.WIFI_LOCATION_ERROR_NOWIFI == wifiError ? true : false;
        boolean isSwitch = LBSUtil.WIFI_LOCATION_ERROR_SWITCH == wifiError ? true : false;
        if (isNoWifi || isSwitch) {
            mResultParam.isCompensation = "F";
        }
    }

    private void onWifiLocationFailed(int gdError, int wifiError) {
        initParamOnWifiLocationFailed(gdError, wifiError);
        mResultParam.mTimeOut = isLocationTimeout();
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        if (!mResultParam.mTimeOut) {
            LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                    LBSUtil.initLBSLocationErrorResult(mResultParam.mAMapLocation, gdError));
        }
        printLog();
    }

    /**
     * wifi补偿定位失败时, 使用常驻地定位补偿
     */
    private void locateWithResidentWhenWifiLocationFailed(int gdError, int wifiError) {
        ResidentParam param = new ResidentParam();
        param.bizType = mResultParam.mBizType;
        param.userId = LoggerFactory.getLogContext().getUserId();
        // The resident lookup needs a user id; without one, this is handled as an ordinary Wi-Fi
        // failure.
        if (TextUtils.isEmpty(param.userId)) {
            onWifiLocationFailed(gdError, wifiError);
            return;
        }

        // Called synchronously on the Wi-Fi failure callback's thread; the result is checked for
        // null below.
        ResidentResult result = new LBSResidentLocation().getResidentLocation(param, false);

        // The failure fields are set before the result is inspected, so both branches log the
        // Wi-Fi error and the resident attempt.
        initParamOnWifiLocationFailed(gdError, wifiError);
        mResultParam.mTimeOut = isLocationTimeout();
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        mResultParam.isResidentCompensation = "T";

        // 常驻定位补偿 成功
        if (null != result && result.status == 100) {
            // Status 100 counts as success. A fix that arrives after the timeout is logged as
            // unsuccessful and not delivered.
            mResultParam.isLocationSuccess = mResultParam.mTimeOut ? "F" : "T";
            mResultParam.mLBSLocation = LBSUtil.initLBSLocationFromResidentResult(result);
            mResultParam.mLocationMode = "lbs";
            if (!mResultParam.mTimeOut) {
                LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                        mResultParam.mLBSLocation);
            }
            printLog();
        } else { //常驻定位补偿 失败的 请求结果中
            // Keeps the resident status for the log, or "-1" when no result came back; the caller
            // still gets the original SDK error.
            mResultParam.residentCompensationErrorCode = null != result ? String.valueOf(result.status) : "-1";
            // 未超时且需要回调函数
            if (!mResultParam.mTimeOut) {
                LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                        LBSUtil.initLBSLocationErrorResult(mResultParam.mAMapLocation, gdError));
            }
            printLog();
        }
    }

    /**
     * wifi与gps同时补偿定位, 先到的有效回调生效
     */
    private void tryToGetLocationWithWifiAndGps(final int gdError) {
        // The two compensation sources race through getCompensationFlag, and one outcome reaches
        // the caller. That outcome is the first success, or the second callback when the first was
        // a failure; for example, Wi-Fi fails and then GPS succeeds, so the GPS fix is delivered.
        LBSWifiLocation compensationLocation = new LBSWifiLocation(mResultParam.mBizType,
                new LBSWifiLocationListener() {
                    @Override
                    public void onLocationUpdate(LBSLocation location) {
                        // Flag 0 (this is the first callback) or 2 (GPS failed first) means this
                        // fix is delivered. Flag 1 means GPS already succeeded, so this fix is
                        // only added to the cache.
                        int compensationFlag = getCompensationFlag(true);

                        if (compensationFlag == 0 || compensationFlag == 2) {
                            onWifiLocationUpdate(location);
                        } else {
                            CacheManager.getInstance().addLBSLocationToCache(location);
                        }

                    }

                    @Override
                    public void onLocationFailed(int wifiErrorCode) {
                        // Ignored when this is the first callback (GPS is still pending) or when
                        // GPS already succeeded. It is reported only when GPS failed first, which
                        // makes this the second failure.
                        int compensationFlag = getCompensationFlag(false);

                        if (compensationFlag == 0 || compensationFlag == 1) {
                        } else {
                            onWifiLocationFailed(gdError, wifiErrorCode);
                        }

                    }
                });
        compensationLocation.tryToGetLocationByWifi();

        //同时启动gps补偿定位
        compensationLocationWithGps();
    }

    private void compensationLocationWithGps() {
        LoggerFactory.getTraceLogger().info(TAG, "compensationLocationWithGps, start");
        mLocationManager.startOnceLocationWithGps(initGpsLBSLocationInnerListener(), initGpsLBSOnceLocationParam());
    }

    private LBSOnceLocationWithGpsParam initGpsLBSOnceLocationParam() {
        LBSOnceLocationWithGpsParam param = new LBSOnceLocationWithGpsParam();
        param.mBizType = mResultParam.mBizType;
        param.isH5 = mResultParam.isH5;
        param.mCacheTime = mLocationRequest.getCacheTimeInterval();
        // The GPS attempt reuses the request's cache interval and timeout.
        param.mOverTime = mLocationRequest.getTimeOut();
        return param;
    }

    /**
     * @see #compensationLocationWithGps()
     */
    private LBSLocationInnerListener initGpsLBSLocationInnerListener() {
        return new LBSLocationInnerListener() {
            @Override
            public void onLocationUpdate(LBSLocationResult locationResult) {
                // Same arbitration as the Wi-Fi listener, but a GPS fix that loses the race is
                // dropped instead of cached.
                int compensationFlag = getCompensationFlag(true);
                if (compensationFlag == 0 || compensationFlag == 2) {
                    wrapLBSLocationUpdateWithGps(locationResult);
                }
            }

            @Override
            public void onLocationFailed(LBSLocationResult locationResult) {
                int compensationFlag = getCompensationFlag(false);
                if (compensationFlag == 0 || compensationFlag == 1) {
                } else {
                    wrapLBSLocationFailedWithGps(locationResult);
                }
            }
        };
    }

    /**
     * @see #onWifiLocationUpdate(LBSLocation)
     */
    private void wrapLBSLocationUpdateWithGps(LBSLocationResult locationResult) {
        // Marks the GPS fix as compensation without server correction, and keeps the SDK error
        // code for the record.
        mOptimize = "F";
        mResultParam.isGpsCompensation = "T";
        mAmapErrorCode = mResultParam.mErrorCode;

        LBSLocation location = locationResult.location;

        // A GPS success without a location is reported with the SDK error code, parsed back from
        // the record.
        if (null == location) {
            LoggerFactory.getTraceLogger().info(TAG, "wrapLBSLocationUpdateWithGps, location==null");
            mResultParam.mTimeOut = isLocationTimeout();
            mResultParam.mLocatingInterval = getIntervalTime();
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
            if (!mResultParam.mTimeOut) {
                LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, LBSUtil
                        .initLBSLocationErrorResult(changeStringToIntError(mResultParam.mErrorCode)));
            }

            printLog();
        } else {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            try {
                // Rounds to six decimals: for example, 30.1234567 is formatted as "30.123457" and
                // parsed back to 30.123457. If the formatted text cannot be parsed, the exception
                // is logged and the original values stay.
                latitude = Double.parseDouble(String.format("%.6f", latitude));
                longitude = Double.parseDouble(String.format("%.6f", longitude));

                location.setLatitude(latitude);
                location.setLongitude(longitude);
            } catch (Throwable ex) {
                LoggerFactory.getTraceLogger().info(TAG, "wrapLBSLocationUpdateWithGps, error=" + ex);
            }

            // GPS fixes are delivered directly, with no correction RPC, no local timestamp and no
            // cache write, unlike the Wi-Fi path.
            mResultParam.mTimeOut = isLocationTimeout();
            mResultParam.mLocatingInterval = getIntervalTime();
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
            mResultParam.isLocationSuccess = mResultParam.mTimeOut ? "F" : "T";
            mResultParam.mLBSLocation = location;
            mResultParam.mLocationMode = "lbs";
            mResultParam.mSdkFlag = "T";

            if (!mResultParam.mTimeOut) {
                LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, location);
            }

            printLog();
            LoggerFactory.getTraceLogger().info(TAG, "onListenerCallBack, end");
        }

    }

    /**
     * @see #onWifiLocationFailed(int, int)
     */
    private void wrapLBSLocationFailedWithGps(LBSLocationResult locationResult) {
        LoggerFactory.getTraceLogger().info(
                TAG,
                "wrapLBSLocationFailedWithGps, biztype=" + mResultParam.mBizType + ", gpsErrorcode="
                        + locationResult.errorCode);
        mResultParam.mTimeOut = isLocationTimeout();
        // The GPS error goes only into the record; the caller receives the SDK error code.
        mResultParam.gpsCompensationErrorCode = String.valueOf(locationResult.errorCode);
        mResultParam.isGpsCompensation = "T";
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        if (!mResultParam.mTimeOut) {
            LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener,
                    LBSUtil.initLBSLocationErrorResult(mResultParam.mAMapLocation,
                            changeStringToIntError(mResultParam.mErrorCode)));
        }
        printLog();
    }

    private int changeStringToIntError(String errorCode) {
        // Returns -1 for null or non-numeric input: for example, "12" gives 12 and "abc" gives -1.
        int error = -1;

        try {
            error = Integer.parseInt(errorCode);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info(TAG, "changeStringToIntError, errorcode=" + errorCode);
        }

        return error;
    }

    // 判断是否需要进行wifi定位
    private boolean isNeedWifiLocation(int errorCode) {
        // For example, 81 (a null failure result) gives true, while 12 without permission for a
        // biz outside the whitelist gives false.
        boolean isNeedWifi = true;

        LoggerFactory.getTraceLogger().info(TAG, "isNeedWifiLocation, errorCode=" + errorCode);

        //错误是未授权-- 12
        if (errorCode != 12) {
            // Any error other than 12 gets Wi-Fi compensation.
            return isNeedWifi;
        }

        /* 未授权时wifi补偿定位白名单没有对应biz Type
        && 权限查询无权限
        */
        if (!isBizTypeInWifiWhiteList()) {
            // Outside the whitelist, compensation for error 12 depends on whether location
            // permission is held.
            isNeedWifi = (!LBSCommonUtil.hasLocationPermission()) ? false : true;
            if (isNeedWifi) {
                LoggerFactory.getTraceLogger().info(TAG, "isNeedWifiLocation, has permission");
            }
        } else {
            isNeedWifi = true;
            LoggerFactory.getTraceLogger().info(TAG, "isNeedWifiLocation, bizType=" + mResultParam.mBizType);
        }
        
        return isNeedWifi;
    }

    /**
     * 未授权时是否允许该业务进行wifi补偿定位
     *  
     * @return true 在白名单  false 不在白名单
     */
    private boolean isBizTypeInWifiWhiteList() {
        boolean isInWhiteList = false;

        String android_wifi_location_when_no_auth = LBSSwitchConfig.android_wifi_location_when_no_auth();
        String android_locate_compensation_bizList = LBSSwitchConfig.android_locate_compensation_bizList();

        LoggerFactory.getTraceLogger().info(
                TAG,
                "android_wifi_location_when_no_auth=" + android_wifi_location_when_no_auth
                        + ",android_locate_compensation_bizList=" + android_locate_compensation_bizList);

        //开关关防止都进入补偿定位；白名单为空则默认不补偿定位
        if (TextUtils.isEmpty(android_locate_compensation_bizList) || TextUtils.isEmpty(android_wifi_location_when_no_auth)
                || !android_wifi_location_when_no_auth.equals("true")) {
            // The switch must be exactly "true" and the list must be non-empty; otherwise no biz
            // is whitelisted.
            return isInWhiteList;
        }

        // Entries are matched exactly without trimming, so for the list "a, b" the biz type "b"
        // does not match the entry " b".
        String[] bizList = android_locate_compensation_bizList.split(",");

        for (String biz : bizList) {
            if (biz.equals(mResultParam.mBizType)) {
                isInWhiteList = true;
                break;
            }
        }

        return isInWhiteList;
    }

    private Runnable initOptimizeLocationRunnable(final LBSLocation location) {

        Runnable mInitRunnable = new Runnable() {
            @Override
            public void run() {
                // The decision is made inside the runnable, from the fix's own accuracy and from
                // mOptimize as it stands when the runnable runs.
                boolean isNeedOptimize = isNeedOptimize(location.getAccuracy());

                LoggerFactory.getTraceLogger().info(
                        TAG,
                        "initRunnable, latitude=" + location.getLatitude() + ",longitude=" + location.getLongitude()
                                + ",accuracy=" + location.getAccuracy() + ",isCache=" + location.isCache()
                                + ",needOptimize=" + isNeedOptimize + ",needAddress=" + false + ",appKey="
                                + mResultParam.mBizType);

                if (isNeedOptimize) {
                    LocateOptimizeResponsePB optimizeLocation = doNeedOptimizeRequest(mResultParam.mBizType,
                            location.getAccuracy(), location.getLatitude(), location.getLongitude());

                    // Only status 200 replaces the coordinates and accuracy. A null response from
                    // a failed RPC, or any other status, leaves the fix unchanged.
                    if (optimizeLocation != null && optimizeLocation.statusCode == 200) {
                        location.setLatitude(optimizeLocation.latitude);
                        location.setLongitude(optimizeLocation.longitude);
                        location.setAccuracy((float) optimizeLocation.accuracy);
                        mResultParam.isRectify = "T";

                        LoggerFactory.getTraceLogger().info(
                                TAG,
                                "initRunnable, optimize latitude:" + optimizeLocation.latitude + ",longitude:"
                                        + optimizeLocation.longitude + ",accuracy:" + optimizeLocation.accuracy);
                    } else {
                        // 纠偏失败不影响locationLog的isRectify字段
                        LoggerFactory.getTraceLogger().info(TAG, "initRunnable, optimize failed");
                    }
                }

                // 单次定位 客户端默认设置本地时间   可用于缓存是否过期的判断
                location.setLocalTime(System.currentTimeMillis());
                // The fix is cached whether or not correction succeeded, and before the caller is
                // notified.
                mCacheManager.addLBSLocationToCache(location);

                // Only fixes flagged as Wi-Fi compensation are uploaded; the
                // "reportDeviceLocation" biz type sets the report flag.
                if (location.isWifiCompensation()) {
                    boolean isReportDeviceLocation = "reportDeviceLocation".equals(mResultParam.mBizType);
                    MPLocationReportWrapper.uploadLocation(location, isReportDeviceLocation);
                }
                onListenerCallBack(location);
            }
        };

        return mInitRunnable;
    }

    /**
     * 请求服务端纠偏, 失败时返回null
     */
    private LocateOptimizeResponsePB doNeedOptimizeRequest(String appKey, double accuracy, double latitude,
            double longitude) {
        LocateOptimizeResponsePB locateOptimizeResponsePB = null;

        try {
            // The service is looked up on each call. Any failure in the lookup, the proxy creation
            // or the call itself is logged and yields null.
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            LocateOptimizeService locateOptimizeService = rpcService
                    .getPBRpcProxy(LocateOptimizeService.class);

            LocateOptimizeRequestPB locateOptimizeRequestPB = new LocateOptimizeRequestPB();
            locateOptimizeRequestPB.appKey = appKey;
            locateOptimizeRequestPB.accuracy = accuracy;
            locateOptimizeRequestPB.latitude = latitude;
            locateOptimizeRequestPB.longitude = longitude;
            locateOptimizeRequestPB.utdid = DeviceInfo.getInstance().getmDid();
            locateOptimizeRequestPB.imei = DeviceInfo.getInstance().getImei();
            locateOptimizeRequestPB.os = "android";
            // Attaches the result of LBSCommonUtil.getBssidList(10) to the request.
            locateOptimizeRequestPB.bssids = LBSCommonUtil.getBssidList(10);
            locateOptimizeResponsePB = locateOptimizeService.locate(locateOptimizeRequestPB);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "error, doNeedOptimizeRequest=" + e);
        }
        return locateOptimizeResponsePB;
    }

    // 请求成功且经过纠偏处理后，回传处理结果
    private void onListenerCallBack(LBSLocation location) {
        LoggerFactory.getTraceLogger().info(
                TAG,
                "onListenerCallBack, isCompensation=" + mResultParam.isCompensation + ",isH5=" + mResultParam.isH5
                        + ",serviceType=" + mResultParam.mServiceType + ", amap_errorCode=" + mAmapErrorCode
                        + ",biztype=" + mResultParam.mBizType);

        mResultParam.mTimeOut = isLocationTimeout();
        // For compensated fixes, the SDK error saved in mAmapErrorCode when compensation began
        // goes back into the record.
        if ("T".equals(mResultParam.isCompensation)) {
            mResultParam.mErrorCode = mAmapErrorCode;
        }
        mResultParam.mLocatingInterval = getIntervalTime();
        mResultParam.mTotalInterval = mResultParam.mLocatingInterval;
        // A fix that arrives after the timeout is still cached and logged, but it is marked
        // unsuccessful and not delivered.
        mResultParam.isLocationSuccess = mResultParam.mTimeOut ? "F" : "T";
        mResultParam.mLBSLocation = location;
        mResultParam.mLocationMode = "lbs";
        
        // The SDK flag is "F" when the fix came from compensation or when any Wi-Fi error was
        // recorded; otherwise it is "T".
        if ("T".equals(mResultParam.isCompensation) || !TextUtils.isEmpty(mResultParam.mWifiErrorCode)) {
            mResultParam.mSdkFlag = "F";
        } else {
            mResultParam.mSdkFlag = "T";
        }

        if (!mResultParam.mTimeOut) {
            LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, location);
        }
        printLog();
        LoggerFactory.getTraceLogger().info(TAG, "onListenerCallBack, end");
    }

    /**
     * 是否需要纠偏;
     * true:是 ; false:否
     */
    private boolean isNeedOptimize(float accuracy) {
        // Empty means a normal SDK fix, so the whitelist decides. "T" forces correction. Any other
        // value, such as the "F" set by the compensation paths, skips it.
        if (TextUtils.isEmpty(mOptimize)) {
            return isAppKeyInOptimizeWhiteList(mResultParam.mBizType, accuracy);
        } else if ("T".equals(mOptimize)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isAppKeyInOptimizeWhiteList(String bizType, float accuracy) {
        String accuracyConfig = LBSSwitchConfig.getCONFIG_KEY_LOCATE_OPTIMIZE_ACCURACY();
        LoggerFactory.getTraceLogger().info(TAG, "isAppKeyInOptimizeWhiteList, accuracyConfig=" + accuracyConfig);

        // A missing accuracy threshold disables correction entirely.
        if (TextUtils.isEmpty(accuracyConfig)) {
            return false;
        }

        try {

            //精度值不超过中心下发的精度时不走纠偏
            if (accuracy <= Float.valueOf(accuracyConfig)) {
                // With threshold "100", accuracy 80 returns false here, and accuracy 150 continues
                // to the biz list check. A threshold that cannot be parsed throws, and the method
                // ends in false.
                return false;
            }
            String bizConfig = LBSSwitchConfig.getCONFIG_KEY_LOCATE_OPTIMIZE_BIZLIST();
            LoggerFactory.getTraceLogger().info(TAG, "isAppKeyInOptimizeWhiteList, bizConfig=" + bizConfig);

            if (TextUtils.isEmpty(bizConfig)) {
                return false;
            }

            //1,2,3,4,5
            String[] config = bizConfig.split(",");

            if (null == config || 0 == config.length) {
                return false;
            }

            for (int index = 0; index < config.length; index++) {
                if (TextUtils.equals(bizType, config[index])) {
                    return true;
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return false;
    }

    private boolean isWaitScanWifi() {
        boolean isWaitScanWifi = false;
        try {
            Map<String, Object> mMap = mLocationRequest.getExtraInfo();

            // A missing map reads as false. A value that is not a Boolean throws
            // ClassCastException, which is logged, and the result stays false.
            Boolean isLatest = mMap != null ? (Boolean) mMap.get(LBSOnceLocationModule.EXTRA_INFO_LOCATION_LATEST_KEY)
                    : Boolean.FALSE;
            if (null != isLatest) {
                isWaitScanWifi = isLatest.booleanValue();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isWaitScanWifi, error=" + e);
        }
        return isWaitScanWifi;
    }

    private boolean isLocationFromAMapApp() {
        try {
            Map<String, Object> mMap = mLocationRequest.getExtraInfo();

            if (null == mMap) {
                return false;
            }

            // Same pattern: a missing map or key gives false, and a non-Boolean value is caught
            // and logged, also giving false.
            Boolean isFromAPP = (Boolean) mMap.get("LOCATION_FROM_AMAP_APP");
            return (null == isFromAPP) ? false : isFromAPP.booleanValue();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isLocationFromAMapApp, error=" + e);
        }
        return false;
    }

    // 获取最后位置信息缓存
    public LBSLocation getLastKnownLocation() {

        // The mode is written before the lookup, whatever the lookup returns.
        mResultParam.mLocationMode = "cache";

        Map<String, Object> mMap = mLocationRequest.getExtraInfo();

        // When the key is present, only the string "true" triggers the AMap check; when it is
        // absent, the check always runs. Unlike getLBSLocationListFromCache, the returned fix is
        // not flagged as cached.
        if (null != mMap && mMap.containsKey("needAmapLastKnownLocation")) {
            String need = (String) mMap.get("needAmapLastKnownLocation");
            if ("true".equals(need)) {
                LBSUtil.checkAMapCache(mContext);
            }
        } else {
            LBSUtil.checkAMapCache(mContext);
        }

        return mCacheManager.getLBSLocationFromCache(mLocationRequest.getCacheTimeInterval());
    }

    private long getIntervalTime() {
        // For example, a start of 1,000 and a current time of 3,500 give 2,500 ms.
        return System.currentTimeMillis() - mStartTime;
    }

    private void printLog() {
        LoggerFactory.getTraceLogger().info(TAG, "printLog, isFromInner=" + isFromInner);
        // Inner calls never print location logs, just as they skip the timeout tracker.
        if (!isFromInner) {
            LBSLogManager.printLog(mResultParam.initLocationLog());
        }
    }

    /**
     * Must be called before startLocation to affect the tracker, because startTimeoutTracker reads
     * the flag when it runs.
     */
    public void setFromInner(boolean isFromInner) {
        this.isFromInner = isFromInner;
    }

    /**
     * 
     * @param isCallbackHigh 是否为定位成功回调
     * @return 此前记录的回调状态, 0表示当前为首个回调
     */
    private int getCompensationFlag(boolean isCallbackHigh) {
        // The lock makes the Wi-Fi and GPS callbacks agree on a single first caller even when they
        // run on different threads. The flag is never reset, so one instance arbitrates one
        // compensation race.
        synchronized (compensationLock) {
            if (compensationBackFlag == 0) {
                // The first caller records 1 for success or 2 for failure and gets 0 back; every
                // later caller gets that recorded value unchanged.
                compensationBackFlag = isCallbackHigh ? 1 : 2;
                return 0;
            } else {
                return compensationBackFlag;
            }
        }
    }
}
