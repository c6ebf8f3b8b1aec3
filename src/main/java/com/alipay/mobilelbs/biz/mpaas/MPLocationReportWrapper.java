/*
 * Builds one Behavor event per call and logs it at once on the caller's thread. The seed is chosen
 * by isReportDeviceLocation, param1 is "lat,lon,accuracy", and the fix's local time is an ext
 * param.
 */
package com.alipay.mobilelbs.biz.mpaas;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Reports a compensated location (wifi or device report) through the behaviour log.
 */
public class MPLocationReportWrapper {
    /**
     * location must not be null, since its getters are called without a check.
     */
    public static void uploadLocation(LBSLocation location, boolean isReportDeviceLocation) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("LBS");
        behavor.setSeedID(isReportDeviceLocation ? "reportDeviceLocation" : "reportLocation");
        behavor.setParam1(location.getLatitude() + "," + location.getLongitude() + "," + location.getAccuracy());
        behavor.addExtParam("localTime", String.valueOf(location.getLocalTime()));
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }
}
