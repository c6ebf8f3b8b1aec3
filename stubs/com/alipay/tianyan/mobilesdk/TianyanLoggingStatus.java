// Stand-in for mPaaS Tianyan (config centre and monitor status): no config centre here, so every key
// reads its default; the host is never in the monitor's background state.
package com.alipay.tianyan.mobilesdk;

public class TianyanLoggingStatus {
    public static String getConfigValueByKey(String key, String defaultValue) {
        return defaultValue;
    }

    public static boolean isMonitorBackground() {
        return false;
    }
}
