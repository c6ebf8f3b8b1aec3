/*
 * Three builders map a failure kind (no auth, an SDK error code, a Wi-Fi error code) to a type
 * string, and each builds the same five-key map from the request's log param. logException sends
 * such a map to the monitor logger, using its "code" entry as the report's code.
 */
package com.alipay.mobilelbs.biz.fulllink;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Location failures reported to full-link monitoring: one exception record per failed request.
 */
public class MPFullLinkWrapper {
    public static Map<String, String> createLogException(LBSOnceResultParam param) {
        // The no-auth record takes its code from the param's own mErrorCode string rather than
        // from an argument.
        return record("lbs_no_auth", param.mErrorCode, param);
    }

    public static Map<String, String> errorCode(int errorCode, LBSOnceResultParam param) {
        return record("lbs_error", String.valueOf(errorCode), param);
    }

    public static Map<String, String> lbs_wifi_error(int wifiErrorCode, LBSOnceResultParam param) {
        return record("lbs_wifi_error", String.valueOf(wifiErrorCode), param);
    }

    public static void logException(Map<String, String> exception) {
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_LBS", "LBS_FULLLINK", exception.get("code"), exception);
    }

    private static Map<String, String> record(String type, String code, LBSOnceResultParam param) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("code", code);
        // Values can be null, for example when mPageUrl was never set; HashMap stores them as they
        // are.
        map.put("bizType", param.mBizType);
        map.put("isH5", param.isH5);
        map.put("pageUrl", param.mPageUrl);
        return map;
    }
}
