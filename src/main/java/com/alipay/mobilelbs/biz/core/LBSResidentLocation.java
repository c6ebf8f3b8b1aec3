package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.resident.ResidentParam;
import com.alipay.mobile.common.lbs.resident.ResidentResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.SecureLBSSpInner;

/**
 * The user's resident location: the last location kept on the device (status 100), or status -1
 * when there is none; with onlyValid, one older than the location validity does not count.
 */
public class LBSResidentLocation {
    public ResidentResult getResidentLocation(ResidentParam param, boolean onlyValid) {
        ResidentResult result = new ResidentResult();
        // The status stays -1 unless a stored location passes the check below.
        result.status = -1;
        LBSLocation last = new SecureLBSSpInner().getLocationFromMultiSp();
        // Without onlyValid, any stored location counts however old. With a validity of 600000, a
        // location 700000 ms old counts only when onlyValid is false.
        if (last != null && (!onlyValid
                || System.currentTimeMillis() - last.getLocalTime() <= LBSSwitchConfig.getConfigLocationValidTime())) {
            result.status = 100;
            result.latitude = last.getLatitude();
            result.longitude = last.getLongitude();
        }
        LoggerFactory.getTraceLogger().info("LBSResidentLocation", "bizType=" + param.bizType + ",status=" + result.status);
        return result;
    }
}
