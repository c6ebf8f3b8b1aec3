/*
 * Holds an earlier fix and a GPS fix side by side. initLocationLog packs each into a
 * "latitude,longitude,type,consume time" string and logs isDiff as T or F under the seed
 * LBSGpsCompare.
 */
package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * A GPS-only request and, when it follows an earlier fix, that fix (source) and the GPS one (new)
 * for the comparison log.
 */
public class LBSOnceLocationWithGpsParam {
    public String mBizType;
    public String isH5 = "F";
    public long mCacheTime;
    public long mOverTime;
    public long mSourceLocateTime;
    public long mSourceLocateConsumeTime;
    public double mSourceLatitude;
    public double mSourceLongitude;
    public String mSourceLocateType;
    public long mNewLocateTime;
    public long mNewLocateConsumeTime;
    public double mNewLatitude;
    public double mNewLongitude;
    public String mNewLocateType;
    public boolean isDiff;

    public Behavor initLocationLog() {
        Behavor log = new Behavor();
        log.setBehaviourPro("LBS");
        log.setSeedID("LBSGpsCompare");
        log.setUserCaseID(mBizType);
        log.setParam1(isDiff ? "T" : "F");
        log.addExtParam("isH5", isH5);
        // A type that was never set is concatenated as "null", for example "30.1,120.2,null,0".
        log.addExtParam("source", mSourceLatitude + "," + mSourceLongitude + "," + mSourceLocateType + "," + mSourceLocateConsumeTime);
        log.addExtParam("new", mNewLatitude + "," + mNewLongitude + "," + mNewLocateType + "," + mNewLocateConsumeTime);
        // interval is the new locate time minus the source locate time; for example, 2000 and 5000
        // give "3000".
        log.addExtParam("interval", String.valueOf(mNewLocateTime - mSourceLocateTime));
        return log;
    }
}
