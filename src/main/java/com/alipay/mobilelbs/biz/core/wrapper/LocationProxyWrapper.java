package com.alipay.mobilelbs.biz.core.wrapper;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Whether the location SDK's network requests go through the app's network proxy ("locate_with_netproxy").
 * The location SDK here reads the device only, so the choice is kept and logged.
 */
public class LocationProxyWrapper {
    /**
     * Static, so every instance shares one flag; volatile, so a removal on another thread sees the
     * latest install.
     */
    private static volatile boolean sProxyInstalled;

    public static LocationProxyWrapper create() {
        return new LocationProxyWrapper();
    }

    public void setHttpClient() {
        sProxyInstalled = true;
        LoggerFactory.getTraceLogger().info("LocationProxyWrapper", "proxy http client installed");
    }

    public void removeHttpClient() {
        // Logs a removal only when an install is recorded, so repeated or early calls stay quiet.
        if (sProxyInstalled) {
            sProxyInstalled = false;
            LoggerFactory.getTraceLogger().info("LocationProxyWrapper", "proxy http client removed");
        }
    }
}
