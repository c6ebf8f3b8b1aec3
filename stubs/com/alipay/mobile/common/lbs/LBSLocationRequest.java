// Stand-in for the mPaaS location request.
package com.alipay.mobile.common.lbs;

import android.os.Handler;

import java.util.Map;

public class LBSLocationRequest {
    private String bizType;
    private long cacheTimeInterval;
    private long timeOut;
    private boolean needAddress;
    private boolean highAccuracy;
    private boolean needSpeed;
    private int reGeoLevel;
    private int requestRule;
    private Map<String, Object> extraInfo;
    private Handler mCallBackHandler;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public long getCacheTimeInterval() {
        return cacheTimeInterval;
    }

    public void setCacheTimeInterval(long cacheTimeInterval) {
        this.cacheTimeInterval = cacheTimeInterval;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isHighAccuracy() {
        return highAccuracy;
    }

    public void setHighAccuracy(boolean highAccuracy) {
        this.highAccuracy = highAccuracy;
    }

    public boolean isNeedSpeed() {
        return needSpeed;
    }

    public int getReGeoLevel() {
        return reGeoLevel;
    }

    public int getRequestRule() {
        return requestRule;
    }

    public void setRequestRule(int requestRule) {
        this.requestRule = requestRule;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public Handler getmCallBackHandler() {
        return mCallBackHandler;
    }
}
