/*
 * Holds the settings, timings, result and compensation and reverse-geocode outcome of one
 * once-location as the request fills them in. initLocationLog flattens them into one Behavor event
 * with seed LBSOnceLocation. The flag strings default to "F" and the code strings to empty.
 * MPFullLinkWrapper also reads the business type, isH5, page URL and error code from here when it
 * builds failure records.
 */
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.amap.api.location.AMapLocation;

/**
 * What one single location (and reverse geocode) request did, for its log line.
 */
public class LBSOnceResultParam {
    public String mBizType;
    public String isH5 = "F";
    public String mServiceType = "1";
    public int mRequestRule;
    public int mRequestMode;
    public int mRequestSource;
    public String mPageUrl;
    public boolean mRequestInMainThread;
    public long mTimeoutValue;
    public long mCacheTimeValue;
    public boolean mTimeOut;
    public long mLocatingInterval;
    public long mTotalInterval;
    public String isLocationSuccess = "F";
    public String mSdkFlag = "F";
    public String mLocationMode = "";
    public String mErrorCode = "";
    public LBSLocation mLBSLocation;
    public AMapLocation mAMapLocation;
    public String isRectify = "F";
    public String isCompensation = "F";
    public String mWifiErrorCode = "";
    public String isResidentCompensation = "F";
    public String residentCompensationErrorCode = "";
    public String isGpsCompensation = "F";
    public String gpsCompensationErrorCode = "";
    public int mReGeoCodeLevel;
    public String mReGeoCodeMode = "";
    public String mReGeoCodeSuccess = "";
    public String mReGeoCodeAdcode = "";

    public Behavor initLocationLog() {
        Behavor log = new Behavor();
        log.setBehaviourPro("LBS");
        log.setSeedID("LBSOnceLocation");
        log.setUserCaseID(mBizType);
        // The success flag goes into param1; every other field goes into the ext params.
        log.setParam1(isLocationSuccess);
        log.addExtParam("serviceType", mServiceType);
        log.addExtParam("isH5", isH5);
        log.addExtParam("requestRule", String.valueOf(mRequestRule));
        log.addExtParam("requestMode", String.valueOf(mRequestMode));
        log.addExtParam("requestSource", String.valueOf(mRequestSource));
        log.addExtParam("pageUrl", mPageUrl);
        // Booleans and numbers are logged through String.valueOf; for example, true becomes "true"
        // and a timeout of 1500 becomes "1500".
        log.addExtParam("mainThread", String.valueOf(mRequestInMainThread));
        log.addExtParam("timeoutValue", String.valueOf(mTimeoutValue));
        log.addExtParam("cacheTimeValue", String.valueOf(mCacheTimeValue));
        log.addExtParam("timeout", String.valueOf(mTimeOut));
        log.addExtParam("locatingInterval", String.valueOf(mLocatingInterval));
        log.addExtParam("totalInterval", String.valueOf(mTotalInterval));
        log.addExtParam("sdkFlag", mSdkFlag);
        log.addExtParam("locationMode", mLocationMode);
        log.addExtParam("errorCode", mErrorCode);
        // The location is logged as "lat,lon,accuracy" only when a fix exists, so a failed
        // request's event has no location key.
        if (mLBSLocation != null) {
            log.addExtParam("location", mLBSLocation.getLatitude() + "," + mLBSLocation.getLongitude() + "," + mLBSLocation.getAccuracy());
        }
        log.addExtParam("isRectify", isRectify);
        log.addExtParam("isCompensation", isCompensation);
        log.addExtParam("wifiErrorCode", mWifiErrorCode);
        log.addExtParam("isResidentCompensation", isResidentCompensation);
        log.addExtParam("residentErrorCode", residentCompensationErrorCode);
        log.addExtParam("isGpsCompensation", isGpsCompensation);
        log.addExtParam("gpsErrorCode", gpsCompensationErrorCode);
        // The reverse-geocode level is logged as its number, and 0 when nothing set it.
        log.addExtParam("reGeoCodeLevel", String.valueOf(mReGeoCodeLevel));
        log.addExtParam("reGeoCodeMode", mReGeoCodeMode);
        log.addExtParam("reGeoCodeSuccess", mReGeoCodeSuccess);
        log.addExtParam("reGeoCodeAdcode", mReGeoCodeAdcode);
        return log;
    }
}
