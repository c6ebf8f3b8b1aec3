/*
 * Runs a continuous AMap location session for one business caller, passing each fix or failure to
 * an inner listener and collecting statistics for a summary log. onStart builds the client options
 * and asks a power-consumption gate for permission, which may refuse by throwing, before starting
 * updates. Each onLocationChanged callback goes to a null, error or success handler. Valid fixes
 * notify the listener directly, while a shared executor task stores the last location, appends to
 * the result list and sometimes writes to the cache. onDestroy is meant to follow onStart: it
 * stops the client, caches the last fix, reports usage time and logs the session.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSContinueResultParam;
import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;
import com.alipay.mobilelbs.biz.core.util.LBSLogUtil;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class LBSContinueLocation implements AMapLocationListener {
	private static final String TAG = "LBSContinueLocation";
	private AMapLocationClient mLocationClient;
	private Context mContext;
	private LBSLocationInnerListener mLocationListener;
	private LBSContinueLocationParam mLocationParam;
	/**
	 * Set on the first valid fix and never reset, so one success marks the whole session
	 * successful in the summary.
	 */
	private boolean mSucceed;
	private LBSContinueResultParam mResultParam;
	private boolean isNeedAddress;
	/**
	 * One entry per callback, "lat~lon~accuracy|" for fixes and "0.0~0.0~0.0|" for failures; it is
	 * appended from both the callback thread and executor tasks.
	 */
	private ArrayList<String> mResultList;
	/**
	 * Latest failure code; it only reaches the summary when no fix ever succeeded.
	 */
	private int mErrorCode;
	private long mCacheRecordIntervalTime;
	private long mLastCacheTime;
	/**
	 * Written by executor tasks and read in onDestroy, so it may trail the newest fix.
	 */
	private LBSLocation mLastLocation;
    private ThreadPoolExecutor mThreadPoolExecutor;

	public LBSContinueLocation(LBSLocationInnerListener listener, LBSContinueLocationParam param) {
		mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
		mLocationListener = listener;
		mLocationParam = param;
		mSucceed = false;
		mResultList = new ArrayList<String>();
		mResultParam = new LBSContinueResultParam();
		mResultParam.mBizType = mLocationParam.bizType;
		mResultParam.isH5 = mLocationParam.isH5;
		// Starting the clock at construction means the first cache write waits a full record
		// interval, not just the first fix.
		mLastCacheTime = System.currentTimeMillis();
		mCacheRecordIntervalTime = LBSSwitchConfig.getConfigOfContinueLocationRecordIntervalTime();
		LoggerFactory.getTraceLogger().info(TAG, "mCacheRecordIntervalTime="+mCacheRecordIntervalTime);
        initThreadPoolExecutor();
	}

    /**
     * 初始化 ThreadPoolExecutor 线程池实例
     */
    private void initThreadPoolExecutor() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        TaskScheduleService taskSchedule = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        mThreadPoolExecutor = taskSchedule.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
    }

	public void onStart() {
		mResultParam.mStartTime = System.currentTimeMillis();
		mLocationClient = new AMapLocationClient(mContext);
		mLocationClient.setLocationListener(this);
		AMapLocationClientOption option = getAMapLocationClientOption();
		mLocationClient.setLocationOption(option);
		// Called with the start flag set; a false result throws before startLocation, leaving the
		// client created but not started.
		boolean bCanRequestLocation = LBSLogUtil.notePowerConsume(mLocationListener, true, false, -1, -1, mLocationParam.bizType, true, mLocationParam.isNeedSpeed, mLocationParam.isH5, option );
		if (!bCanRequestLocation) {
		    throw new LBSLocationManager.LBSRefusedByPowerException();
		}
		mLocationClient.startLocation(); 
	}

	private AMapLocationClientOption getAMapLocationClientOption() {
		AMapLocationClientOption option = new AMapLocationClientOption();
        // This setter is static, so HTTPS is set on the option class rather than on this option
        // object alone.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
		option.setMockEnable(false);
		option.setOnceLocation(false);
		option.setWifiActiveScan(false);
		option.setSensorEnable(mLocationParam.isNeedSpeed);
		long interval = getInterval();
		option.setInterval(interval);
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // TextUtils.equals accepts null, so a null isH5 still requests an address; only "T" turns
        // it off.
        isNeedAddress = !(TextUtils.equals(mLocationParam.isH5, "T"));
        option.setNeedAddress(isNeedAddress);
        LoggerFactory.getTraceLogger().info(TAG, "getAMapLocationClientOption, isNeedAddress="+isNeedAddress);
		return option;
	}

    private long getInterval() {
        // A configured value other than -1 overrides the caller; e.g. config -1 and param interval
        // 0 gives 2000 ms, param 5000 gives 5000, config 10000 gives 10000 whatever the param.
        long intervalMillis = LBSSwitchConfig.getContinueIntervalTime(mLocationParam.bizType);
        if (intervalMillis == -1) {
        	intervalMillis = (mLocationParam.interval == 0) ? 2 * 1000 : mLocationParam.interval;
        }
        return intervalMillis;
    }

	/**
	 * Throttles cache writes and moves the window forward when it fires; with a 60000 ms interval
	 * and last time 0, a check at 59999 returns false and one at 60000 returns true and resets to
	 * 60000.
	 */
	private boolean isTimeToRecordLocationToCache() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - mLastCacheTime >= mCacheRecordIntervalTime) {
			mLastCacheTime = currentTime;
			return true;
		}
		return false;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		LoggerFactory.getTraceLogger().info(TAG, "onLocationChanged, aMapLocation="+aMapLocation);
		// Counts every callback, null ones included, so it equals success, fail and
		// zero-coordinate counts combined.
		mResultParam.mTotalCount += 1;
		if (aMapLocation == null) {
			onAMapLocationIsNull();
			return;
		}
		int errorCode = aMapLocation.getErrorCode();
		if (errorCode == 0) {
			// Checked before the zero-coordinate filter, so a window opened by a 0,0 fix is used
			// up without writing anything to the cache.
			boolean isNeedRecord = isTimeToRecordLocationToCache();
			onAMapLocationSuccess(aMapLocation, isNeedRecord);
		} else {
			onAMapLocationError(errorCode);
		}
	}

	private void onAMapLocationIsNull() {
		LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationIsNull, start");
		// -1 marks a null callback, as opposed to an AMap error code.
		mErrorCode = -1;
		mResultParam.mFailCount += 1;
		if (mResultList != null) {
			mResultList.add("0.0~0.0~0.0|");
		}
		LBSLocationResult locationResult = new LBSLocationResult();
		locationResult.errorCode = -1;
		mLocationListener.onLocationFailed(locationResult);
		return;
	}

	private void onAMapLocationSuccess(AMapLocation aMapLocation, boolean isNeedRecord) {
		LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationSuccess, start");
		LBSLocation location = LBSUtil.convertLocation(mContext, aMapLocation, 0);
		LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationSuccess, lat="+location.getLatitude()+",lon="+location.getLongitude() +",speed="+location.getSpeed()+", accuracy="+location.getAccuracy());
        // A 0,0 fix is counted and listed but the listener hears nothing, neither update nor
        // failure.
        if (isLatAndLonEqualsZero(location)) {
            return;
        }
        onAMapLocationSuccessWithCorrectValue(location, isNeedRecord);
	}

    private boolean isLatAndLonEqualsZero(final LBSLocation location) {
        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
            mResultParam.mErrorAccount += 1;
            LoggerFactory.getTraceLogger().info(TAG, "isLatAndLonEqualsZero, location="+location);
            if (mResultList != null) {
                mResultList.add(location.getLatitude()+"~"+location.getLongitude()+"~"+location.getAccuracy()+"|");
            }
            mErrorCode = -1;
            return true;
        }
        return false;
    }

    private void onAMapLocationSuccessWithCorrectValue(final LBSLocation location, final boolean isNeedRecord) {
        mSucceed = true;
        mResultParam.mSucCount += 1;
        // The task runs asynchronously, so the list and last location may change after
        // onLocationUpdate has returned.
        if (mThreadPoolExecutor != null) {
            Runnable saveLocationInfoRunnable = new Runnable() {
                @Override
                public void run() {
                    if (location != null) {
                        mLastLocation = location;
                        if (mResultList != null) {
                            mResultList.add(location.getLatitude()+"~"+location.getLongitude()+"~"+location.getAccuracy()+"|");
                        }
                        if (isNeedRecord) {
                            CacheManager.getInstance().addLBSLocationToCache(location);
                        }
                        LBSLocationManager.getInstance().saveLastKnownLocationWithContinue(location, false);
                        LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationSuccessWithCorrectValue, Latitude=" + location.getLatitude() + ",Longitude=" + location.getLongitude()+",Accuracy=" + location.getAccuracy()+",Speed=" + location.getSpeed());
                    }
                }
            };
            mThreadPoolExecutor.execute(saveLocationInfoRunnable);
        }
        if (mLocationListener != null) {
            LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationSuccessWithCorrectValue, mListener: " + mLocationListener);
            LBSLocationResult locationResult = new LBSLocationResult();
            locationResult.errorCode = 0;
            locationResult.location = location;
            mLocationListener.onLocationUpdate(locationResult);
        }
        return;
    }

	/**
	 * Failures are counted and listed like null callbacks, but keep AMap's own error code.
	 */
	public void onAMapLocationError(int errorCode) {
		mResultParam.mFailCount += 1;
		if (mResultList != null) {
			mResultList.add("0.0~0.0~0.0|");
		}
		mErrorCode = errorCode;
		if (mLocationListener != null) {
			LoggerFactory.getTraceLogger().info(TAG, "onAMapLocationError, ErrorCode: " + mErrorCode + ", mListener: " + mLocationListener);
			LBSLocationResult locationResult = new LBSLocationResult();
			locationResult.errorCode = errorCode;
			mLocationListener.onLocationFailed(locationResult);
		}
		return;
	}

	public void onDestroy() {
        if (mLocationClient == null) {
           LoggerFactory.getTraceLogger().info(TAG, "onDestroy, mLocationClient == null");
            return;
        }
		// mLastLocation is still null here if no valid fix arrived or no executor task has run
		// yet.
		CacheManager.getInstance().addLBSLocationToCache(mLastLocation);
		LoggerFactory.getTraceLogger().info(TAG, "onDestroy, start");
		destroyAMapLocationClient();
		mResultParam.mEndTime = System.currentTimeMillis();
		// Math.abs keeps the duration non-negative even if the wall clock moved backwards during
		// the session.
		long useTime = Math.abs(mResultParam.mEndTime - mResultParam.mStartTime);
		// The end call passes the start flag false, the measured duration and no option.
		LBSLogUtil.notePowerConsume(mLocationListener, false, false, useTime, -1, mLocationParam.bizType, true, mLocationParam.isNeedSpeed, mLocationParam.isH5, null);
		// E.g. one success gives "" and "T"; no success with last error 12 gives "12" and "F".
		mResultParam.mErrorCode = mSucceed ? "" : String.valueOf(mErrorCode);
		mResultParam.isLocationSuccess = mSucceed ? "T":"F";
		mResultParam.mLocationListStr = initLocationListStr();
		LBSLogManager.printLog(mResultParam.initLocationLog());
	}

    /**
     * Any Throwable is logged and swallowed; if it is thrown before the last step, mLocationClient
     * stays non-null.
     */
    private void destroyAMapLocationClient() {
        try{
        	mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(this);
        	mLocationClient.onDestroy();
            mLocationClient = null;
        }catch(Throwable t){
        	LoggerFactory.getTraceLogger().error(TAG, "destroyAMapLocationClient, t.msg=" + t);
        }
    }

	private String initLocationListStr() {
		if (mResultList == null || mResultList.isEmpty()) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
        int startStep = 0;
        int size = mResultList.size();
        // Only the newest 300 entries are kept; with 350 entries the loop reads indexes 50 to 349.
        if (size > 300) {
        	startStep = size - 300;
        }
		for (int i = startStep; i < size; i++) {
			builder.append(mResultList.get(i));
		}
		// Every entry ends with "|", so removing the final character leaves separators only
		// between entries.
		builder.deleteCharAt(builder.length()-1);
		return builder.toString();
	}
    
    /**
     * Caller settings for one session: interval 0 means the 2000 ms default, isH5 "T" turns off
     * address lookup, and bizType picks the configured interval.
     */
    public static class LBSContinueLocationParam {
        public long interval;
        public float minDistance;
        public boolean isNeedSpeed;
        public String bizType;
        public String isH5;
    }
}
