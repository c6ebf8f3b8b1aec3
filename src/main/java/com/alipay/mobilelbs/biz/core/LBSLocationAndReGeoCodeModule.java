/*
 * Answers one request for a location plus its reverse-geocoded address, either from the cache or
 * from fresh lookups. startLocation reads the cache first and reports a complete cached pair at
 * once. Otherwise the low byte of the request rule picks one of four paths, each mixing cached or
 * fresh location with cached or fresh reverse geocoding. Fresh location is handed to
 * LBSOnceLocationModule and reverse geocoding to LBSReGeocodeModule; both report back through
 * inner listeners and share one LBSOnceResultParam, which collects timings, modes and flags for
 * the log. A TimeOutTracker, when one is started, decides whether late results still reach the
 * caller's listeners.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.os.Looper;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationErrorResult;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.LBSRequestRule;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnLBSLocationNewListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.biz.util.TimeOutTracker;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class LBSLocationAndReGeoCodeModule{
    private static final String TAG = "LBSLocationAndReGeoCodeModule";
    private Context mContext;
    private LBSLocationRequest mLocationRequest;
    private OnLBSLocationListener mOnLBSLocationListener;
    private OnReGeocodeListener mOnReGeocodeListener;

    /**
     * Caller-supplied start timestamp in milliseconds; every interval in the result param is
     * measured from it, which is why a nested module is given System.currentTimeMillis().
     */
    private long mStartTime = 0L;

    /**
     * Location mode kept outside the shared result param between the location callback and the
     * regeo callbacks, which copy it back into mResultParam.mLocationMode before logging.
     */
    private String mLocationMode;
    private LBSOnceResultParam mResultParam;

    /**
     * Null until startTimeoutTracker runs; while it is null, isLocationTimeout reports false, so
     * callers on paths without a tracker always get their results.
     */
    private TimeOutTracker mTimeOutTracker;

    private OnLBSLocationNewListener mInnerOnLBSLocationListener;
    private OnReGeocodeListener mInnerOnReGeocodeListener;

    /**
     * The result param is built last because it reads mLocationRequest and mOnLBSLocationListener,
     * which must already be assigned.
     */
    public LBSLocationAndReGeoCodeModule(LBSLocationRequest lbsRequest, OnLBSLocationListener listener, OnReGeocodeListener onReGeocodeListener, long startTime){
        this.mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        this.mOnLBSLocationListener = listener;
        this.mOnReGeocodeListener = onReGeocodeListener;
        this.mStartTime = startTime;
        this.mLocationRequest = lbsRequest;
        this.mResultParam = initLBSOnceResultParam();
    }

    /**
     * 初始化LBSOnceResultParam对象
     * @return LBSOnceResultParam
     */
    private LBSOnceResultParam initLBSOnceResultParam(){
        LBSOnceResultParam resultParam = new LBSOnceResultParam();
        resultParam.mServiceType = "2";
        resultParam.mBizType = mLocationRequest.getBizType();
        resultParam.mTimeoutValue = mLocationRequest.getTimeOut();
        resultParam.mCacheTimeValue = mLocationRequest.getCacheTimeInterval();
        resultParam.mReGeoCodeLevel = mLocationRequest.getReGeoLevel();

        // Regeo mode starts as "rpc" only when an address is requested; the cache paths and the
        // regeo error path overwrite it later.
        resultParam.mReGeoCodeMode = mLocationRequest.isNeedAddress() ? "rpc" : "";

        // Records the thread that constructs the module, not the one that later calls
        // startLocation.
        boolean runInMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        resultParam.mRequestInMainThread = runInMainThread;
        resultParam.mRequestRule = mLocationRequest.getRequestRule();

        // A rule of 0 means none was set, so the fresh-location-plus-fresh-regeo rule is used; the
        // switch in startLocation reads this copy, not the request's.
        if(0 == resultParam.mRequestRule){
            resultParam.mRequestRule = LBSRequestRule.locationRpcAndReGeoRpc();
        }

        //标记是否是H5渠道
        if (null != mOnLBSLocationListener) {
            // The H5 check also uses the listener's class name, e.g. a listener class whose name
            // contains H5Location passes true.
            resultParam.isH5 = LBSUtil.isH5(mLocationRequest.getExtraInfo(), mOnLBSLocationListener.getClass().getName().contains("H5Location"));
        }

        //初始化RequestSource、pageurl
        LBSUtil.initPageUrlAndRequestSource(mLocationRequest, resultParam);

        return resultParam;
    }

    public void startLocation(){
        // Cache is read with the caller's freshness interval and regeo level; the model's location
        // and regeo result may each be null on their own.
        LBSModel lbsModel = CacheManager.getInstance().getLBSLocationAndReGeocodeFromCache(mLocationRequest.getCacheTimeInterval(), mLocationRequest.getReGeoLevel());

        LBSLocation cachedLocation = lbsModel.getmLBSLocation();
        ReGeocodeResult cachedReGeocodeResult = lbsModel.getmReGeocodeResult();

        // Cached objects are flagged so receivers can tell them apart from fresh results.
        if(null != cachedLocation){
            cachedLocation.setCache(true);
        }

        if(null != cachedReGeocodeResult){
            cachedReGeocodeResult.setFromCache(true);
        }

        //先判断是否是读缓存
        boolean locationFromCache = getLocationAndReGeoFromCache(cachedLocation, cachedReGeocodeResult);
        if(locationFromCache){
            return;
        }

        // Only the low byte of the rule selects the path: a rule of 0x122 gives 0x22 = 34, which
        // runs fresh location and fresh regeo, and an unlisted value such as 0x13 = 19 falls to
        // the same default.
        int requestType = (mResultParam.mRequestRule & 0xff);
        switch (requestType){
            case 17:
                locationCacheAndReGeoCache(cachedLocation);
                break;
            case 33:
                locationCacheAndReGeoRpc(cachedLocation);
                break;
            case 18:
                locationRpcAndReGeocodeCache(cachedLocation, cachedReGeocodeResult);
                break;
            case 34:
                locationRpcAndReGeocodeRpc();
                break;
            default:
                locationRpcAndReGeocodeRpc();
                break;
        }
    }

    /**
     * Whitelisted biz types take the special path, which may answer from a year-old cache; other
     * biz types answer only from the caller-interval cache and get no regeo.
     */
    private void locationCacheAndReGeoCache(LBSLocation cachedLocation){
        if(LBSSwitchConfig.isInCONFIG_KEY_SPECIAL_LOCATE_WHITELIST_BIZTYPE(mLocationRequest.getBizType())){
           specialWay();

        }else{
            commonWay(cachedLocation);
        }
    }

    private void specialWay(){
        // Looks up the cache again with a 365-day interval, so it can return entries far older
        // than the caller allowed.
        LBSModel specialCacheModel = CacheManager.getInstance().getLBSLocationAndReGeocodeFromCache(TimeUnit.DAYS.toMillis(365), mLocationRequest.getReGeoLevel());

        LBSLocation specialCachedLocation = specialCacheModel.getmLBSLocation();
        ReGeocodeResult specialCachedReGeocodeResult = specialCacheModel.getmReGeocodeResult();

        if(null != specialCachedLocation && null != specialCachedReGeocodeResult){
            // When a stale pair exists, a fresh lookup starts on a background executor and the old
            // pair is reported at once, without waiting for it.
            startLocationAndReGeoInThread();
            LBSUtil.onLocationAndReGeoUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener, specialCachedLocation, specialCachedReGeocodeResult);
        }else{
            // Without a full pair the rule is rewritten on both the request and the result param,
            // so the request handed to the location module and printLog's check both carry the
            // fresh-location rule.
            mLocationRequest.setRequestRule(LBSRequestRule.locationRpcAndReGeoRpc());
            mResultParam.mRequestRule = LBSRequestRule.locationRpcAndReGeoRpc();
            locationRpcAndReGeocodeRpc();
        }
    }

    private void commonWay(LBSLocation cachedLocation){
        // A missing cache entry is reported to both listeners as a failure with the cache-null
        // error code; a hit delivers the location with a null regeo result.
        if(null == cachedLocation){
            LBSUtil.onLocationAndReGeoFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener, LBSUtil.initLBSLocationErrorResult(LBSUtil.LOCATION_ERROR_CODE_CACHE_NULL), null);
        }else{
            LBSUtil.onLocationAndReGeoUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener, cachedLocation, null);
        }
    }

    private void startLocationAndReGeoInThread(){
        // Borrows an executor of the NORMAL schedule type from the framework's task service, so
        // the refresh runs off the calling thread.
        TaskScheduleService taskScheduleService = ((TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()));
        final Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        executor.execute(initRunnable());
    }

    private Runnable initRunnable(){
        return new Runnable() {
            @Override
            public void run() {
                // The refresh builds its own request: address required, the caller's cache
                // interval and biz type, a 60-second timeout and the fresh-location rule; the
                // caller's timeout, callback handler and extra info are not copied.
                LBSLocationRequest request = new LBSLocationRequest();
                request.setNeedAddress(true);
                request.setCacheTimeInterval(mLocationRequest.getCacheTimeInterval());
                request.setTimeOut(TimeUnit.SECONDS.toMillis(60));
                request.setBizType(mLocationRequest.getBizType());
                request.setRequestRule(LBSRequestRule.locationRpcAndReGeoRpc());

                // This listener only logs; the refresh's lasting effect is the nested module
                // saving the last known location after its regeo succeeds.
                OnLBSLocationListener listener = new OnLBSLocationListener() {
                    @Override
                    public void onLocationUpdate(LBSLocation lbsLocation) {
                        LoggerFactory.getTraceLogger().info(TAG, "lbs framework request, location=" + lbsLocation);
                    }

                    @Override
                    public void onLocationFailed(int i) {

                    }
                };

                // With a null regeo listener, the nested module delivers the address-filled
                // location through onLocationUpdate; it runs startLocation from the top, so it
                // first checks the cache under the same interval.
                LBSLocationAndReGeoCodeModule module = new LBSLocationAndReGeoCodeModule(request, listener, null, System.currentTimeMillis());
                module.startLocation();
            }
        };
    }

    private void locationCacheAndReGeoRpc(LBSLocation mLBSLocation) {
        if (null == mLBSLocation) {
            //缓存为空不进行定位
            LBSUtil.onLocationAndReGeoFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener, LBSUtil.initLBSLocationErrorResult(LBSUtil.LOCATION_ERROR_CODE_CACHE_NULL), null);

        } else {
            // A caller with a regeo listener gets the cached location now and the address later; a
            // location-only caller waits for the regeo, so only that case starts a timeout
            // tracker.
            if (mOnReGeocodeListener != null) {
                LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mLBSLocation);

            } else {
                startTimeoutTracker();
            }

            // Kept in the field because the regeo callbacks copy it into the result param when
            // they log.
            mLocationMode = "cache";//定位模式

            mResultParam.mLBSLocation = mLBSLocation;

            //Wifi补偿定位
            mResultParam.isCompensation = mLBSLocation.isWifiCompensation() ? "T" : "F";

            LoggerFactory.getTraceLogger().info(TAG, "onLocationUpdate, isCompensation=" + mResultParam.isCompensation + ",isH5=" + mResultParam.isH5 + ",serviceType=" + mResultParam.mServiceType + ",amap_errorCode=" + mResultParam.mErrorCode);
            // startReGeocode relies on mResultParam.mLBSLocation being set just above, because the
            // regeo callback reads the location from there.
            startReGeocode();
        }
    }

    /**
     * startLocation has already returned when both values were cached, so this path runs with at
     * least one of them missing.
     */
    private void locationRpcAndReGeocodeCache(LBSLocation mLBSLocation, ReGeocodeResult cachedReGeocodeResult){
        if (null == mLBSLocation) {
            //缓存不存在时请求服务端定位+逆地理
            locationRpcAndReGeocodeRpc();

        } else {
            //使用缓存的定位信息+逆地理信息回调
            mResultParam.mLocatingInterval = System.currentTimeMillis() - mStartTime;//定位耗时
            // Total time equals locating time because this path makes no regeo request.
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;

            mResultParam.mLocationMode = "cache";
            mResultParam.mReGeoCodeMode = "regeo_cache";

            mResultParam.isLocationSuccess = "T";

            mResultParam.mSdkFlag = "T";

            LBSUtil.onLocationAndReGeoUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener, mLBSLocation, cachedReGeocodeResult);

            printLog();
        }
    }

    private void locationRpcAndReGeocodeRpc(){
        // The tracker starts before the location request, so the caller's timeout covers both
        // location and regeo.
        startTimeoutTracker();

        startLocation4AP();
    }

    /**
     * 执行定位
     */
    private void startLocation4AP() {
        initInnerOnLBSLocationListener();

        // Gets the shared mResultParam and the inner listener instead of the caller's, so location
        // results pass through this class before regeo starts.
        LBSOnceLocationModule locationModule = new LBSOnceLocationModule(mLocationRequest, mInnerOnLBSLocationListener, mResultParam, mStartTime);
        locationModule.setFromInner(true);
        locationModule.startLocation();
    }

    /**
     * Returns true only when both location and regeo are cached; both listeners then get the pair
     * and nothing further runs. Otherwise it returns false without touching any state.
     */
    private boolean getLocationAndReGeoFromCache(LBSLocation cachedLocation, ReGeocodeResult cachedReGeocodeResult){
        if(null != cachedLocation && null != cachedReGeocodeResult){
            //使用缓存的定位信息+逆地理信息回调
            mResultParam.mLocatingInterval = System.currentTimeMillis() - mStartTime;//定位耗时
            mResultParam.mTotalInterval = mResultParam.mLocatingInterval;

            mResultParam.mLBSLocation = cachedLocation;

            mResultParam.mLocationMode = "cache";
            mResultParam.mReGeoCodeMode = "regeo_cache";

            mResultParam.isLocationSuccess = "T";

            mResultParam.mSdkFlag = "T";//固定传“T”

            mResultParam.mReGeoCodeSuccess = "T";
            mResultParam.mReGeoCodeAdcode = cachedReGeocodeResult.getAdcode();

            LBSUtil.onLocationAndReGeoUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mOnReGeocodeListener, cachedLocation, cachedReGeocodeResult);

            // The log prints when the rule's low nibble is 2 (e.g. 0x22 & 0x0f = 2) or when the
            // biz type is whitelisted; with a full pair the result is true either way.
            if(2 == (mResultParam.mRequestRule & 0x0f)){
                LBSLogManager.printLog(mResultParam.initLocationLog());
                return true;
            }

            if(LBSSwitchConfig.isInCONFIG_KEY_SPECIAL_LOCATE_WHITELIST_BIZTYPE(mLocationRequest.getBizType())){
                LBSLogManager.printLog(mResultParam.initLocationLog());
            }

            return true;
        }

        return false;
    }

    /**
     * Replaces any earlier tracker; it receives the location listener, the callback handler, the
     * biz type and the request's timeout.
     */
    private void startTimeoutTracker() {
        mTimeOutTracker = new TimeOutTracker(mOnLBSLocationListener, mLocationRequest.getmCallBackHandler(), mResultParam.mBizType, mLocationRequest.getTimeOut());
        mTimeOutTracker.start();
    }

    private void initInnerOnLBSLocationListener() {
        mInnerOnLBSLocationListener = new OnLBSLocationNewListener() {

            @Override
            public void onLocationUpdate(LBSLocation mLBSLocation) {
                // Regeo still starts after a timeout; the flag only suppresses callbacks and marks
                // the log.
                mResultParam.mTimeOut = isLocationTimeout();//判断是否超时

                //仅在有逆地理监听且未超时时先回调定位结果
                if(null!= mOnReGeocodeListener &&!mResultParam.mTimeOut){
                    LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mLBSLocation);
                }

                // Stored for the regeo callback, which fills this object with the address and
                // saves it.
                mResultParam.mLBSLocation = mLBSLocation;

                LoggerFactory.getTraceLogger().info(TAG, "onLocationUpdate, isCompensation=" + mResultParam.isCompensation + ",isH5=" + mResultParam.isH5 + ",serviceType=" + mResultParam.mServiceType + ",amap_errorCode=" + mResultParam.mErrorCode);

                // Keeps whatever location mode the result param holds at this point, since the
                // regeo callbacks write this field back into it.
                mLocationMode = mResultParam.mLocationMode;

                startReGeocode();//开始逆地理
            }

            // The int overload is left empty; failures are handled in the LBSLocationErrorResult
            // overload.
            public void onLocationFailed(int errorCode) {}

            public void onLocationFailed(LBSLocationErrorResult errorResult){
                // Service type is reset to 2 before the log is printed.
                mResultParam.mServiceType = "2";
                mResultParam.mTimeOut = isLocationTimeout();//判断是否超时，超时的话定位失败结果不回调
                if (!mResultParam.mTimeOut) {
                    LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, errorResult);
                }

                printLog();
            }
        };
    }

    /**
     * Must run after mResultParam.mLBSLocation is set, because onReGeocoded dereferences it
     * without a null check; both callers set it first.
     */
    private void startReGeocode(){
        innerOnReGeocodeListener();

        LBSReGeocodeModule reGeocodeModule = new LBSReGeocodeModule(mInnerOnReGeocodeListener, mLocationRequest, mResultParam, mStartTime, true);
        reGeocodeModule.setmReGeocodeErrorListener(initReGeocodeExceptionListener());
        reGeocodeModule.doReGeocode();
    }

    private LBSReGeocodeModule.ReGeocodeExceptionListener initReGeocodeExceptionListener(){
        return new LBSReGeocodeModule.ReGeocodeExceptionListener() {
            @Override
            public void reGeocodeExceptionCallBack() {
                mResultParam.mTimeOut = isLocationTimeout();//判断是否超时，超时的话定位失败结果不回调

                LoggerFactory.getTraceLogger().info(TAG, "reGeocodeExceptionCallBack, mOnLBSLocationListener=" + mOnLBSLocationListener + ",mOnReGeocodeListener=" + mOnReGeocodeListener);

                // Only a location-only caller is told about a regeo error, since it has had no
                // result yet; a caller with a regeo listener gets nothing here.
                if (null != mOnLBSLocationListener && null == mOnReGeocodeListener) {
                    // The location counts as successful unless it timed out, while the error code
                    // records the regeo failure.
                    mResultParam.isLocationSuccess = mResultParam.mTimeOut ? "F" : "T";
                    mResultParam.mTotalInterval = System.currentTimeMillis() - mStartTime;
                    mResultParam.mErrorCode = String.valueOf(LBSUtil.LOCATION_SUCCESS_REGEOCODE_FAIL);
                    mResultParam.mLocationMode = mLocationMode;

                    mResultParam.mReGeoCodeSuccess = "F";
                    mResultParam.mServiceType = "2";
                    mResultParam.mReGeoCodeMode = "rpc";

                    printLog();

                    //针对定位成功但是逆地理异常时候，定位失败回调
                    if (!mResultParam.mTimeOut) {
                        //定位成功逆地理异常的错误码
                        LBSUtil.onLocationFailed(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, LBSUtil.initLBSLocationErrorResult(LBSUtil.LOCATION_SUCCESS_REGEOCODE_FAIL));
                    }
                }
            }
        };
    }

    private void innerOnReGeocodeListener() {
        mInnerOnReGeocodeListener = new OnReGeocodeListener() {
            @Override
            public void onReGeocoded(ReGeocodeResult mReGeocodeResult) {

                //直接更新定位信息
                LBSLocation mLBSLocation = mResultParam.mLBSLocation;
                // The location is filled in place with the requested regeo level and the address,
                // so the object delivered to a location-only caller is the same one saved below.
                mLBSLocation.setReGeocodeLevel(mResultParam.mReGeoCodeLevel);

                LBSUtil.fillLBSLocationWithRegeocodeResult(mLBSLocation, mReGeocodeResult);

                mResultParam.mTimeOut = isLocationTimeout();//判断是否超时

                mResultParam.mSdkFlag = "T";
                mResultParam.mServiceType = "2";

                mResultParam.mLocationMode = mLocationMode;

                mResultParam.mTotalInterval = System.currentTimeMillis() - mStartTime;
                // Success in the log means the result was delivered before the timeout.
                mResultParam.isLocationSuccess = mResultParam.mTimeOut ? "F" : "T";

                //打印定位日志
                printLog();

                // A regeo listener gets the raw regeo result; otherwise the location listener gets
                // the filled location.
                if(!mResultParam.mTimeOut){
                    if(null != mOnReGeocodeListener){
                        LBSUtil.onReGeocoded(mLocationRequest.getmCallBackHandler(), mOnReGeocodeListener, mReGeocodeResult);
                    }else{
                        LBSUtil.onLocationUpdate(mLocationRequest.getmCallBackHandler(), mOnLBSLocationListener, mLBSLocation);
                    }
                }

                // Saved even after a timeout, so a late answer still refreshes the last known
                // location.
                LBSLocationManager.getInstance().saveLastKnownLocationWithOnce(mLBSLocation, false, true);
            }
        };
    }

    /**
     * Reads the cache directly, with no callbacks, timeout or regeo request; only the location is
     * returned, and the regeo result is only logged.
     */
    public LBSLocation getLastKnownLocation(){
        Map<String, Object> extraInfo = mLocationRequest.getExtraInfo();
        // When the key is present, the checkAMapCache step runs only for the string "true"; when
        // the key or extraInfo is absent it always runs. The value is cast to String, so it must
        // be stored as one.
        if (null != extraInfo && extraInfo.containsKey("needAmapLastKnownLocation")) {
            String needLastKnownLocation = (String) extraInfo.get("needAmapLastKnownLocation");
            if ("true".equals(needLastKnownLocation)) {
                //检查高德缓存
                LBSUtil.checkAMapCache(mContext);
            }
        }else{
            LBSUtil.checkAMapCache(mContext);
        }

        LBSModel lbsModel = CacheManager.getInstance().getLBSLocationAndReGeocodeFromCache(mLocationRequest.getCacheTimeInterval(), mLocationRequest.getReGeoLevel());
        LBSLocation lbsLocation = lbsModel.getmLBSLocation();
        ReGeocodeResult reGeocodeResult = lbsModel.getmReGeocodeResult();
        if(null != lbsLocation){
            LoggerFactory.getTraceLogger().info(TAG, "getLastKnownLocation, lat="+lbsLocation.getLatitude()+",lon="+lbsLocation.getLongitude()+",locationTime="+lbsLocation.getLocationtime());
        }

        if(null != reGeocodeResult){
            LoggerFactory.getTraceLogger().info(TAG, "getLastKnownLocation, adcode="+reGeocodeResult.getAdcode());
        }

        return lbsLocation;
    }

    private boolean isLocationTimeout(){
        if(null == mTimeOutTracker){
            return false;
        }

        // The tracker is asked again at each callback with this class's tag, so a timeout that
        // fires between callbacks is seen by the next one.
        return mTimeOutTracker.hasTimeOutExecuted("LBSLocationAndReGeoCodeModule,isLocationTimeout");
    }

    private void printLog() {

        // Logs only rules whose low nibble is 2: 0x22 & 0x0f = 2 prints and 0x21 & 0x0f = 1 does
        // not, so rules 17 and 33 never print here while 18 and 34 do.
        if (2 == (mResultParam.mRequestRule & 0x0f)) {

            LBSLogManager.printLog(mResultParam.initLocationLog());
        }
    }
}
