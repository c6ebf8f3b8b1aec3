/*
 * Runs a single AMap location request for one business caller and reports the outcome through
 * LBSLocationManager.notifyOnceListener instead of calling the listener directly. onStart builds
 * the client options from LBSOnceLocationParam, passes the power-consumption gate and starts the
 * client. onLocationChanged then routes the result to the null, error or success path. A failed
 * SDK fix can fall back once to data fetched through AlipayAuthenticator, and a non-GPS success
 * may start a follow-up LBSOnceLocationWithGps on the log handler. notifyLocationListener delivers
 * to the inner listener and then destroys the client and sets mHasRemoved, which turns later
 * callbacks into no-ops.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.amapservice.AlipayAuthenticator;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.core.model.LBSOnceLocationWithGpsParam;
import com.alipay.mobilelbs.biz.core.util.LBSLogUtil;
import com.alipay.mobilelbs.biz.core.wrapper.LocationProxyWrapper;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class LBSOnceLocation implements AMapLocationListener{

    private static final String TAG = "LBSOnceLocation";

    //上下文
    private Context mContext;
    //定位场景参数
    private LBSOnceLocationParam mLocationParam;
    //定位模式
    private AMapLocationClientOption.AMapLocationMode mLocationMode;
    //定位监听器
    private LBSLocationInnerListener mLocationListener;
    //客户端
    private AMapLocationClient mLocationClient;
    //定位是否开始
    private boolean isLocationStart;
    //防止多次刷新监听器的flag
    private AtomicBoolean mHasRemoved;
    //定位成功返回的数据
    private AMapLocation mAMapLocation;
    //是否已经初始化过
    private static boolean mAlipayAuthenticatorinit;
    //记录定位开始的时间
    public long mStartTime;

    /**
     * 定位设置
     */
    public static class LBSOnceLocationParam{
        //场景
        public String bizType;
        //定位模式
        public int locationMode;
        //wifiscan参数
        public boolean isWifiscan;
        //sdk定位失败，是否从AMAPAPP获取地址
        public boolean sdkLocationFailedisFromAPP;
        //定位缓存区间
        public long cacheTime;
        //定位超时区间
        public long overTime;
        //是否需要速度
        public boolean isNeedSpeed;
        //是否是H5发起的定位
        public String isH5;
    }

    /**
     * 构造函数
     * @param listener 定位监听器
     * @param overTimingOption 定位参数
     */
    public LBSOnceLocation(LBSLocationInnerListener listener, LBSOnceLocationParam overTimingOption) {
        // Uses the application context, so the AMap client created in onStart is not tied to any
        // activity.
        this.mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        this.mLocationParam = overTimingOption;
        this.mLocationListener = listener;
        // Must follow the assignment of mLocationParam, because getAMapLocationMode reads
        // locationMode from it.
        this.mLocationMode = getAMapLocationMode();
        // The flag is static, so constructing any instance resets it for every instance, and the
        // next fallback in getLocationFromGDApp runs AlipayAuthenticator init again.
        mAlipayAuthenticatorinit = false;
        // Starts false and turns true through setHasRemoved; after that, onLocationChanged drops
        // every later result.
        mHasRemoved = new AtomicBoolean(false);
    }

    /**
     * 开始定位
     */
    public void onStart(){
        LoggerFactory.getTraceLogger().info(TAG, "startLocation, begin");
        // Stays true until onDestroy resets it, and isLocationStart exposes it.
        isLocationStart = true;
        //记录定位开始时间
        mStartTime = System.currentTimeMillis();
        //初始化定位参数
        AMapLocationClientOption locationOption = getAMapLocationClientOption();
        //初始化定位客户端
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位参数
        mLocationClient.setLocationOption(locationOption);
        //设置监听器
        mLocationClient.setLocationListener(this);
        //是否允许定位
        if (!isConsumeAccept(locationOption)) {
            // Thrown after the client was created and given this listener but before
            // startLocation, so a refused request never starts the client.
            throw new LBSLocationManager.LBSRefusedByPowerException();
        }
        //开始定位
        startLocation();
    }

    /**
     * 是否允许定位
     * @param locationOption 定位参数
     * @return 是否允许定位
     */
    private boolean isConsumeAccept(AMapLocationClientOption locationOption) {
        //定位模式0和1会使用GPS
        return LBSLogUtil.notePowerConsume(mLocationListener.getClass().getName(),
                true, true, mLocationParam.overTime, mLocationParam.cacheTime,
                mLocationParam.bizType,
                mLocationParam.locationMode == 0 || mLocationParam.locationMode == 1,
                mLocationParam.isNeedSpeed, mLocationParam.isH5,locationOption);
    }

    /**
     * 获取定位参数
     * @return 定位参数
     */
    private AMapLocationClientOption getAMapLocationClientOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // The protocol setter is static on AMapLocationClientOption, so it applies to the class as
        // a whole rather than to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//指定请求协议
        locationOption.setOnceLocation(true);//单次定位
        locationOption.setMockEnable(false);//是否允许模拟位置
        locationOption.setWifiActiveScan(false);//wifi主动定位
        locationOption.setNeedAddress(false);//是否返回地址描述
        locationOption.setSensorEnable(mLocationParam.isNeedSpeed);//设置是否开启整合了GPS信息的传感器等定位方式
        locationOption.setOnceLocationLatest(mLocationParam.isWifiscan);//在单次定位模式下以等待wifi结果返回后再回调
        // 设置缓存定位结果的有效时间
        locationOption.setLastLocationLifeCycle(getDefaultAmapCacheAvailableSeconds(mLocationParam.cacheTime));
        locationOption.setLocationMode(mLocationMode);//设置定位模式
        return locationOption;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The switch is read on every start, so a config change takes effect on the next request;
        // LocationProxyWrapper.create() is called in both branches.
        if (LBSSwitchConfig.CONFIG_KEY_SWITCH_OPEN == LBSSwitchConfig.getSwitchValueFromConfig("locate_with_netproxy")) {
            LocationProxyWrapper.create().setHttpClient();
        }
        else {
            LocationProxyWrapper.create().removeHttpClient();
        }
        mLocationClient.startLocation();
    }

    /**
     * 获取定位模式
     * @return 定位模式
     */
    private AMapLocationClientOption.AMapLocationMode getAMapLocationMode() {
        // Maps the numeric mode: 0 to Hight_Accuracy, 1 to Device_Sensors, and 2 or any other
        // value to Battery_Saving, so locationMode 7 yields Battery_Saving. Modes 0 and 1 are the
        // ones isConsumeAccept reports as using GPS.
        switch (mLocationParam.locationMode) {
            case 2:
                return AMapLocationClientOption.AMapLocationMode.Battery_Saving;
            case 1:
                return AMapLocationClientOption.AMapLocationMode.Device_Sensors;
            case 0:
                return AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
            default:
                return AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        }
    }

    /**
     * 返回默认跨应用的缓存时间
     * @return 缓存时间(毫秒)，取配置值与cacheTime中较大者
     */
    private long getDefaultAmapCacheAvailableSeconds(long cacheTime) {
        // Fallback in milliseconds, kept when the config is empty or cannot be read or parsed.
        long defaultValue = 30000L;
        String configStr = "";
        try {
            configStr = LBSSwitchConfig.crossapp_available_milliseconds();
            if (!TextUtils.isEmpty(configStr)) {
                LoggerFactory.getTraceLogger().info(TAG, "amap cross app available seconds Config:" + configStr);
                // If parseLong throws, the catch below logs the error and defaultValue stays
                // 30000, because this assignment never happens.
                defaultValue =  Long.parseLong(configStr);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, "amap cross app available getConfig error:" + e);
        }
        // Takes the larger value. cacheTime 60000 gives 60000; cacheTime 10000 with no config
        // gives 30000; a config of 45000 with cacheTime 10000 gives 45000.
        return cacheTime > defaultValue ? cacheTime : defaultValue;
    }

    /**
     * 定位结果回调
     * @param amapLocation 定位结果
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LoggerFactory.getTraceLogger().info(TAG, "onLocationChanged, aMapLocation=" + amapLocation);

        // Once the result has been delivered and setHasRemoved(true) has run, any further SDK
        // callback is ignored here, so the listener is not called twice.
        if (mHasRemoved.get()) {
            LoggerFactory.getTraceLogger().info(TAG, "onLocationChanged, hasRemoved() is true");
            return;
        }
        // Stored before dispatch because the handlers and initLocationResult read mAMapLocation,
        // not the argument.
        this.mAMapLocation = amapLocation;
        if (mAMapLocation == null) {
            onAMapLocationIsNull();
        }else {
            // 定位成功回调信息，设置相关消息
            if (mAMapLocation.getErrorCode() == 0) {//amap定位服务成功
                onAMapLocationSuccess();
            } else {
                onAMapLocationError();
            }
        }
    }

    private void onAMapLocationIsNull() {
        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationIsNull, costtime=" + this.costTimeStr() + "ms");
        // 定位信息为空时，返回错误码-1
        LBSLocationResult lbsLocationResult = initLocationResult(null, -1);
        // Reported through the manager with success false, not to mLocationListener directly; the
        // result carries no location and a null amapLocation.
        LBSLocationManager.getInstance().notifyOnceListener(this, lbsLocationResult, false);
    }

    /**
     * 定位成功走此回调
     */
    private void onAMapLocationSuccess() {
        LBSLocation location = LBSUtil.convertLocation(mContext, mAMapLocation, 0);
        // A fix at exactly 0,0 has already been reported as a failure inside
        // isLatAndLonEqualsZero, so nothing more happens here.
        if (isLatAndLonEqualsZero(location))return;
        onAMapLocationSuccessWithCorrectValue(location);
    }

    /**
     * 判断是否是正确的定位结果
     * @param location 定位结果
     * @return 经纬度是否都为0
     */
    private boolean isLatAndLonEqualsZero(LBSLocation location) {
        // A null location returns false without reporting anything, so only the 0,0 case stops the
        // caller.
        if (location == null) {
            LoggerFactory.getTraceLogger().info(TAG, "isLatAndLonEqualsZero, location = null");
            return false;
        }

        LoggerFactory.getTraceLogger().info(TAG,
                "isLatAndLonEqualsZero, lat=" + location.getLatitude() + ", Longitude=" + location.getLongitude() + ",Accuracy=" + location.getAccuracy() + ",Speed=" + location.getSpeed() + "costtime=" + this.costTimeStr() + "ms");
        // Both coordinates must be exactly zero. Lat 0.0 with lon 116.3 passes as valid; lat 0.0
        // with lon 0.0 is reported with error code -1 and returns true.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            //如果经纬度都是0则返回错误码-1
            LBSLocationResult lbsLocationResult = initLocationResult(null, -1);
            LBSLocationManager.getInstance().notifyOnceListener(this, lbsLocationResult, false);
            return true;
        }
        return false;
    }

    /**
     * 定位成功，并包含正确参数的回调
     * @param location 定位结果
     */
    private void onAMapLocationSuccessWithCorrectValue(final LBSLocation location) {
        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationSuccessWithCorrectValue，mListener="
                + this.mLocationListener.getClass().getName() + ",costtime=" + this.costTimeStr() + "ms");
        // Read before notifying and captured for the posted task, which runs later, when onDestroy
        // may already have cleared mAMapLocation.
        final String locationType = LBSLogUtil.getLocationType(mAMapLocation);
        LBSLocationResult lbsLocationResult = initLocationResult(location, 0);
        // The listener is notified before the cache save and the GPS follow-up, so neither of them
        // delays the result.
        LBSLocationManager.getInstance().notifyOnceListener(this, lbsLocationResult, true);
        Handler handler = LBSLogManager.getmLogHandler();
        // Without the log handler the result is still delivered, but the last-known save and the
        // GPS follow-up are both skipped.
        if(handler == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                //保存定位结果
                LBSLocationManager.getInstance().saveLastKnownLocationWithOnce(location, true, false);
                // Only a non-GPS fix can lead to the follow-up; a GPS fix is just logged.
                if ("1".equals(locationType)) {//gps定位到             
                    LoggerFactory.getTraceLogger().info(TAG,
                            "locationSuccess, bizType=" + mLocationParam.bizType);
                }else {//非gps定位到
                    //配置"locate_with_wifi_and_gps"包含该bizType时，再做一次gps定位
                    if (LBSSwitchConfig.isConfigContainsBizType(mLocationParam.bizType, "locate_with_wifi_and_gps")) {
                        // The follow-up carries the source fix's coordinates, type and timing, so
                        // LBSOnceLocationWithGps can compare its own device fix against them.
                        LBSOnceLocationWithGpsParam gpsParam = new LBSOnceLocationWithGpsParam();
                        gpsParam.mBizType = mLocationParam.bizType;
                        gpsParam.isH5 = mLocationParam.isH5;
                        gpsParam.mCacheTime = mLocationParam.cacheTime;
                        gpsParam.mOverTime = mLocationParam.overTime;
                        gpsParam.mSourceLocateTime = System.currentTimeMillis();
                        // Measured from onStart to when this task runs: a start at 1000 ms and a
                        // run at 1800 ms give 800 ms.
                        gpsParam.mSourceLocateConsumeTime = gpsParam.mSourceLocateTime - mStartTime;
                        gpsParam.mSourceLongitude = location.getLongitude();
                        gpsParam.mSourceLatitude = location.getLatitude();
                        gpsParam.mSourceLocateType = locationType;
                        // Built without an inner listener and with statistics on, so its result is
                        // only logged and cached and never reported to this caller.
                        LBSOnceLocationWithGps gpsLocation = new LBSOnceLocationWithGps(gpsParam, true);
                        gpsLocation.onStart();
                    }
                }
            }
        });
    }

    /**
     * 定位失败
     */
    private void onAMapLocationError() {
        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationError,ErrorCode= " + mAMapLocation.getErrorCode() + ",sdkLocationFailedisFromAPP=" + mLocationParam.sdkLocationFailedisFromAPP);
        // The fallback is allowed once per param object. The flag is cleared before the fetch, so
        // a later error on the same LBSOnceLocationParam goes straight to the failure branch.
        if (mLocationParam.sdkLocationFailedisFromAPP) {
            //如果允许sdk定位失败后下发给AmapApp进行获取数据，就直接去获取
            mLocationParam.sdkLocationFailedisFromAPP = false;
            getLocationFromGDApp();
        }else {
            LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationError,location failed, costtime=" + this.costTimeStr() + "ms");

            // 定位失败，将数据返回给最外层
            LBSLocationResult lbsLocationResult = initLocationResult(null, mAMapLocation.getErrorCode());
            // The AMap error code is passed through unchanged as the result's errorCode.
            LBSLocationManager.getInstance().notifyOnceListener(this, lbsLocationResult, false);
        }
    }

    /**
     * 从GD地图APP获取定位信息
     */
    private void getLocationFromGDApp() {
        LoggerFactory.getTraceLogger().info(TAG, "getLocationFromGDApp, SDKonLocation Error Start AmapAPP Location,mAlipayAuthenticatorinit=" + mAlipayAuthenticatorinit);
        // Skips authenticator init when an earlier callback reported 0; the flag is static and
        // every constructor resets it.
        if (mAlipayAuthenticatorinit) {
            getLocationValueFromGDApp();
            return;
        }
        AlipayAuthenticator.Instance().init(mContext, new AlipayAuthenticator.InitCallback(){

            @Override
            public void callback(int val){
                // The fetch is attempted whatever val is; only val 0 marks the authenticator as
                // initialised for later calls.
                if(val==0){
                    mAlipayAuthenticatorinit = true;//是否初始化过
                }
                getLocationValueFromGDApp();
            }

        });
    }

    /**
     * 获取GD地图APP定位信息
     */
    private void getLocationValueFromGDApp() {
        LoggerFactory.getTraceLogger().info(TAG, "getLocationValueFromGDApp,amapapp location success, cost time=" + this.costTimeStr() + "ms");
        // getapplocation returns null when an exception occurs, and in that case it has already
        // reported the failure, so no success is reported.
        LBSLocation appLocation = getapplocation();
        if (appLocation == null) return;
        // Reported as success with code 0 without the zero-coordinate check; the data sits in the
        // wifi, cell and corse fields, not in the coordinates.
        LBSLocationResult lbsLocationResult = initLocationResult(appLocation, 0);
        LBSLocationManager.getInstance().notifyOnceListener(this, lbsLocationResult, true);
    }

    /**
     * 获取地址
     * @return 包含wifi、基站和粗略定位数据的位置，失败时为null
     */
    private LBSLocation getapplocation(){
        String result = "";//wifi
        String key = "";
        String celllog = "";//cell
        String cellkey = "";
        String corselog = "";//corse
        String corsekey = "";

        try {

            Bundle wifiRequest = new Bundle();
            wifiRequest.putString("type", "wifi");
            // Three process calls run in order with type wifi, cell and corse, and each is read
            // for its result and key. A null Bundle or any exception from any call jumps to the
            // catch and discards what was already read.
            Bundle lbsresult = AlipayAuthenticator.Instance().process(wifiRequest);
            result = lbsresult.getString("result");
            key = lbsresult.getString("key");

            Bundle cellRequest = new Bundle();
            cellRequest.putString("type", "cell");
            lbsresult = AlipayAuthenticator.Instance().process(cellRequest);
            celllog = lbsresult.getString("result");
            cellkey = lbsresult.getString("key");

            Bundle corseRequest = new Bundle();
            corseRequest.putString("type", "corse");
            lbsresult = AlipayAuthenticator.Instance().process(corseRequest);
            corselog = lbsresult.getString("result");
            corsekey = lbsresult.getString("key");

            //定义一个不存在的经纬度，用来获取基站和wifi数据
            Location location = new Location("{'lon':0,'lat':0}");
            // The Location above only names a provider; its latitude and longitude keep Android's
            // default of 0. This object therefore carries data only in the fields set below and is
            // marked with setIsGetAMapAPP(true).
            LBSLocation sponsorLocation = new LBSLocation(location);
            sponsorLocation.setIsGetAMapAPP(true);
            sponsorLocation.setWifiLocation(result);
            sponsorLocation.setWifiLocationkey(key);
            sponsorLocation.setCellInfo(celllog);
            sponsorLocation.setCellInfokey(cellkey);
            sponsorLocation.setCorseLocation(corselog);
            sponsorLocation.setCorseLocationkey(corsekey);

            return sponsorLocation;
        } catch (Exception e) {
            // This failure goes through the manager, which tells the waiting listeners and sets
            // mHasRemoved.
            if (mLocationListener != null && mAMapLocation != null) {
                // Reached only with a listener and a stored AMap result; otherwise the failure
                // goes unreported and the caller only sees null.
                LoggerFactory.getTraceLogger().info(TAG, "getapplocation, ErrorCode:" + mAMapLocation.getErrorCode());
                // 获取失败
                LBSLocationResult lbsLocationResult = initLocationResult(null, mAMapLocation.getErrorCode());
                LBSLocationManager.getInstance().notifyOnceListener(this, lbsLocationResult, false);
            }
        }return null;
    }

    /**
     * 初始化定位数据结构
     * @param location lbs数据
     * @param errorCode 错误码
     * @return 定位结果数据结构
     */
    private LBSLocationResult initLocationResult(LBSLocation location, int errorCode) {
        LBSLocationResult lbsLocationResult = new LBSLocationResult();
        // Attaches whatever mAMapLocation holds now, which is null after onDestroy or on the
        // null-result path.
        lbsLocationResult.amapLocation = mAMapLocation;
        lbsLocationResult.location = location;
        lbsLocationResult.errorCode = errorCode;
        // Carries the raw requested mode number, not the mapped AMap mode.
        lbsLocationResult.locationMode = this.mLocationParam.locationMode;
        return lbsLocationResult;
    }

    /**
     * 收到定位结果，通知给监听器做处理
     * @param locationResult 定位结果
     * @param isSuccess 是否定位成功
     */
    public void notifyLocationListener(final LBSLocationResult locationResult, boolean isSuccess) {
        // Returns before setHasRemoved, so with no listener the client is not torn down here.
        if (mLocationListener == null){
            LoggerFactory.getTraceLogger().info(TAG, "notifyLocationListener, mLocationListener is null");
            return;
        }

        // Success goes to onLocationUpdate and failure to onLocationFailed; in either case
        // teardown follows only after the listener returns.
        if(isSuccess){
            mLocationListener.onLocationUpdate(locationResult);
        } else {
            mLocationListener.onLocationFailed(locationResult);
        }
        this.setHasRemoved(true);//防止多次callback
    }

    /**
     * 设置定位结束--释放资源
     * @param hasRemoved 是否已移除
     */
    public void setHasRemoved(boolean hasRemoved) {
        LoggerFactory.getTraceLogger().info(TAG, "setHasRemoved, hasRemoved=" + hasRemoved);
        try{
            // onDestroy runs before the flag is stored, and a false argument still destroys the
            // client.
            onDestroy();
            mHasRemoved.set(hasRemoved);
        }catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "setHasRemoved, error=" + e);
        }
    }

    /**
     * 销毁定位客户端
     */
    public void onDestroy(){
        // Cleared first, so isLocationStart reports false even if client teardown throws.
        isLocationStart = false;
        if(mLocationClient != null){
            try{
                // The listener is unregistered before the client is destroyed; the null check
                // makes repeat calls skip this block.
                mLocationClient.unRegisterLocationListener(this);
                mLocationClient.onDestroy();//销毁定位客户端
                mLocationClient = null;
            }catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "onDestroy, error:" + e);
            }
        }
        // Later initLocationResult calls then attach a null amapLocation.
        mAMapLocation = null;
    }

    public boolean isLocationStart() {
        return isLocationStart;
    }

    public String getLocationBizType() {
        return mLocationParam.bizType;
    }

    public LBSLocationInnerListener getmLocationListener() {
        return mLocationListener;
    }

    private String costTimeStr(){
        // Elapsed milliseconds since onStart. Before onStart, mStartTime is 0, so this returns the
        // full current epoch time.
        return String.valueOf(System.currentTimeMillis() - mStartTime);
    }
}
