/*
 * A continuous session fills in these counters and strings; initLocationLog turns them into one
 * Behavor event with seed LBSContinueLocation and the success flag as param1.
 */
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * What one continuous location session did, for its summary log line.
 */
public class LBSContinueResultParam {
    public String mBizType;
    public String isH5 = "F";
    public long mStartTime;
    public long mEndTime;
    public long mTotalCount;
    public long mSucCount;
    public long mFailCount;
    public long mErrorAccount;
    public String mLocatingInterval = "";
    public String mErrorCode = "";
    public String isLocationSuccess = "F";
    public String mLocationListStr;

    public Behavor initLocationLog() {
        Behavor log = new Behavor();
        log.setBehaviourPro("LBS");
        log.setSeedID("LBSContinueLocation");
        log.setUserCaseID(mBizType);
        log.setParam1(isLocationSuccess);
        log.addExtParam("isH5", isH5);
        // useTime is mEndTime minus mStartTime; for example, a start of 1000 and an end of 4500
        // give "3500".
        log.addExtParam("useTime", String.valueOf(mEndTime - mStartTime));
        // The counts are joined as total/success/fail/error, for example "12/10/2/0".
        log.addExtParam("counts", mTotalCount + "/" + mSucCount + "/" + mFailCount + "/" + mErrorAccount);
        log.addExtParam("errorCode", mErrorCode);
        log.addExtParam("locations", mLocationListStr);
        return log;
    }
}
