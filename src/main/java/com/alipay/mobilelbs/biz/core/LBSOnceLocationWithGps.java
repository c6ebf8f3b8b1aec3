/*
 * Runs one device-sensor-only AMap fix, which LBSOnceLocation uses as a follow-up after a non-GPS
 * success. onStart builds fixed options, passes the power gate and starts the client.
 * onLocationChanged routes the result to null, error or success handling and then always destroys
 * the client. On success it can compare the new fix with the source fix stored in
 * LBSOnceLocationWithGpsParam and log the difference. It also caches a copy rounded to six
 * decimals on a pool thread, and it reports to the inner listener only when one was given.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.core.model.LBSOnceLocationWithGpsParam;
import com.alipay.mobilelbs.biz.core.util.LBSLogUtil;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LBSOnceLocationWithGps implements AMapLocationListener{
    private static final String TAG = "LBSOnceLocationWithGps";
    //定位客户端
    private AMapLocationClient mLocationClient;
    //定位监听器
    private LBSLocationInnerListener mLocationListener;
    //定位场景参数
    private LBSOnceLocationWithGpsParam mLocationParam;
    //上下文
    private Context mContext;
    //定位返回结果
    private AMapLocation mAMapLocation;
    //开始时间
    private long mStartTime;
    //是否统计对比数据并打印日志
    private boolean shouldStatisticData;

    /**
     * 构造函数
     * @param locationParam 定位场景参数
     * @param shouldStatisticData 是否统计对比数据并打印日志
     */
    public LBSOnceLocationWithGps(LBSOnceLocationWithGpsParam locationParam, boolean shouldStatisticData) {
        // Passes a null listener, so results are only logged and cached.
        this(locationParam, null, shouldStatisticData);
    }

    /**
     * 构造函数
     * @param locationParam 定位场景参数
     * @param locationListener 定位监听器
     * @param shouldStatisticData 是否统计对比数据并打印日志
     */
    public LBSOnceLocationWithGps(LBSOnceLocationWithGpsParam locationParam,LBSLocationInnerListener locationListener, boolean shouldStatisticData ){
        this.mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        this.mLocationParam = locationParam;
        this.mLocationListener = locationListener;
        // Decides whether the success path fills the mNew fields of the shared param and prints
        // the comparison log.
        this.shouldStatisticData = shouldStatisticData;
    }

    /**
     * 开始单次定位
     */
    public void onStart(){
        LoggerFactory.getTraceLogger().info(TAG, "gps startLocation, begin");
        //记录开始时间
        mStartTime = System.currentTimeMillis();
        //设置定位参数
        AMapLocationClientOption option = getAMapLocationClientOption();
        //实例化定位客户端
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位参数
        mLocationClient.setLocationOption(option);
        //设置定位监听器
        mLocationClient.setLocationListener(this);
        //GPS定位是否被允许，不允许抛出异常
        if (!LBSLogUtil.notePowerConsume(mLocationParam.mBizType, true, true, mLocationParam.mOverTime, mLocationParam.mCacheTime,
                mLocationParam.mBizType, true, false, mLocationParam.isH5,option)) {
            // Unlike LBSOnceLocation, the first gate argument is the biz type rather than a
            // listener class name, and GPS use is always reported as true. A refusal throws before
            // startLocation.
            throw new LBSLocationManager.LBSRefusedByPowerException();
        }
        //允许gps定位，开启单次定位
        mLocationClient.startLocation();
    }

    /**
     * 获取地图定位参数
     * @return 定位参数
     */
    private AMapLocationClientOption getAMapLocationClientOption() {
        // Unlike LBSOnceLocation, no cached-location lifetime is set and no option comes from the
        // param.
        AMapLocationClientOption option = new AMapLocationClientOption();
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        option.setOnceLocation(true);//单次定位
        option.setMockEnable(false);//是否允许模拟位置
        option.setWifiActiveScan(false);//wifi主动定位
        option.setNeedAddress(false);//是否返回地址描述
        option.setSensorEnable(false);//设置是否开启整合了GPS信息的传感器等定位方式
        option.setOnceLocationLatest(false);//是否等wifi出结果
        // Fixed to Device_Sensors whatever mode the source request used; initLocationResult
        // reports it as mode 1, the number LBSOnceLocation maps to Device_Sensors.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);//仅设备定位
        return option;
    }

    /**
     * 定位回调方法
     * @param amapLocation 定位结果
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LoggerFactory.getTraceLogger().info(TAG, "gps,aMapLocation="+ amapLocation + ",costTime="+costTimeStr());
        // Stored first because the handlers and initLocationResult read mAMapLocation. There is no
        // removed flag, so any callback that arrives before onDestroy is handled.
        mAMapLocation = amapLocation;
        if (mAMapLocation == null) {//定位数据为空
            onAMapLocationIsNull();
        } else {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功，设置定位结果
                onAMapLocationSuccess();
            } else {
                //定位失败，返回错误
                onAMapLocationError();
            }
        }
        // Runs after every outcome. The handlers above ran synchronously, so they saw
        // mAMapLocation before it is cleared here.
        this.onDestroy();//销毁定位客户端
    }

    /**
     * 定位数据为空逻辑处理
     */
    private void onAMapLocationIsNull() {
        // Without a listener, a null result is dropped without any report.
        if (mLocationListener != null) {
            LBSLocationResult amapResult = initLocationResult (null, -1);
            mLocationListener.onLocationFailed(amapResult);
        }
    }

    /**
     * 定位成功的逻辑处理
     */
    private void onAMapLocationSuccess() {
        LBSLocation location = LBSUtil.convertLocation(mContext, mAMapLocation, 0);
        // A null converted location is reported as a failure by this check and never reaches
        // onAMapLocationSuccessWithCorrectValue, which reads its coordinates.
        if (isLatAndLonEqualsZero(location))return;
        onAMapLocationSuccessWithCorrectValue(location);
    }

    /**
     * 判断定位数据是否合法
     * @param location 定位结果
     * @return 经纬度是否都为0
     */
    private boolean isLatAndLonEqualsZero(LBSLocation location) {
        if (location == null) {
            LoggerFactory.getTraceLogger().info(TAG, "isLatAndLonEqualsZero, location = null");
            if(mLocationListener != null){
                mLocationListener.onLocationFailed(initLocationResult (null, -1));
            }
            return true;
        }
        LoggerFactory.getTraceLogger().info(TAG,"isLatAndLonEqualsZero, lat="+location.getLatitude()+", Longitude="+location.getLongitude()+",Accuracy="+location.getAccuracy()+",Speed="+location.getSpeed()+"costtime="+this.costTimeStr()+"ms");
        // Exact zeros on both axes count as invalid: 0.0,0.0 reports code -1 and returns true,
        // while 0.0,116.3 passes.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            if(mLocationListener != null){
                LBSLocationResult amapResult = initLocationResult (null, -1);
                mLocationListener.onLocationFailed(amapResult);
            }
            return true;
        }
        return false;
    }

    /**
     * 定位成功并对数据进行处理
     * @param location 定位结果
     */
    private void onAMapLocationSuccessWithCorrectValue(LBSLocation location) {
        if (shouldStatisticData){
            // Written into the caller's param object, which already holds the source fix, so
            // initLocationLog can print both sides.
            mLocationParam.mNewLongitude = location.getLongitude();
            mLocationParam.mNewLatitude = location.getLatitude();
            mLocationParam.mNewLocateTime = System.currentTimeMillis();
            // Measured from onStart with a second clock read: a start at 5000 and a read at 5600
            // give 600 ms.
            mLocationParam.mNewLocateConsumeTime = System.currentTimeMillis() - mStartTime;
            mLocationParam.mNewLocateType = LBSLogUtil.getLocationType(mAMapLocation);
            // isDiff is true when LBSUtil.isTheSameLocationByAccuracy judges the source and new
            // coordinates different; the latitude pair is passed first, then the longitude pair.
            mLocationParam.isDiff =  !LBSUtil.isTheSameLocationByAccuracy(mLocationParam.mSourceLatitude, mLocationParam.mNewLatitude, mLocationParam.mSourceLongitude, mLocationParam.mNewLongitude);
            LBSLogManager.printLog(mLocationParam.initLocationLog());
        }
        // The save is queued before the listener is told, but it runs on a pool thread, and the
        // listener receives the same LBSLocation object that task later rounds.
        saveGpsLocationData(location);
        if(mLocationListener != null){
            LBSLocationResult amapResult = initLocationResult (location, 0);
            mLocationListener.onLocationUpdate(amapResult);
        }
    }

    /**
     * 保存gps定位信息
     * @param location 定位结果
     */
    private void saveGpsLocationData(final LBSLocation location) {
        LBSUtil.startThreadInThreadPool(  new Runnable() {
            public void run() {
                double latitude = location.getLatitude(); 
                double longitude = location.getLongitude();
                try{
                    // Rounds to six decimals through text, so 39.9087654321 becomes 39.908765.
                    // String.format uses the default locale; where it writes a decimal comma,
                    // parseDouble throws, the error is logged and the unrounded coordinates are
                    // cached.
                    latitude = Double.parseDouble(String.format("%.6f", latitude));
                    longitude = Double.parseDouble(String.format("%.6f", longitude));
                    // Both setters run only after both parses succeed, so the pair is never left
                    // half rounded.
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                }catch (Throwable e) {
                    LoggerFactory.getTraceLogger().info(TAG, "saveGpsLocationData, error=" + e);
                }
                // Cached whether or not the rounding succeeded.
                CacheManager.getInstance().addLBSLocationToCache(location);
            }
        });

    }

    /**
     * 定位失败的逻辑处理
     */
    private void onAMapLocationError() {
        if (mLocationListener != null) {
            // Reads the error code before onLocationChanged calls onDestroy, which clears
            // mAMapLocation.
            LBSLocationResult amapResult = initLocationResult (null, mAMapLocation.getErrorCode());
            mLocationListener.onLocationFailed(amapResult);
        }
    }

    /**
     * 初始化定位结果
     * @param location 位置对象，包含经纬度、精度等
     * @param errorCode 错误码
     * @return 定位结果
     */
    private LBSLocationResult initLocationResult(LBSLocation location, int errorCode) {
        LBSLocationResult lbsLocationResult = new LBSLocationResult();
        lbsLocationResult.amapLocation = mAMapLocation;
        lbsLocationResult.location = location;
        lbsLocationResult.errorCode = errorCode;
        // Always 1, matching the Device_Sensors mode this class forces.
        lbsLocationResult.locationMode = 1;
        return lbsLocationResult;
    }

    private String costTimeStr(){
        return String.valueOf(System.currentTimeMillis() - mStartTime);
    }

    /**
     * 定位结束后销毁定位客户端
     */
    public void onDestroy(){
        if(mLocationClient != null){
            try{
                // Stops the request before unregistering and destroying the client; the null check
                // makes a repeat call skip this block.
                mLocationClient.stopLocation();
                mLocationClient.unRegisterLocationListener(this);
                mLocationClient.onDestroy();
                mLocationClient = null;
            }catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "onDestroy, error:" + e);
            }
        }
        // Cleared after each callback, so any later initLocationResult attaches a null
        // amapLocation.
        mAMapLocation = null;
    }
}
