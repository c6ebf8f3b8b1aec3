package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.lbs.LBSLocation;

/**
 * Result callback of a Wi-Fi compensation location; failures carry LBSUtil's WIFI_LOCATION_ERROR_ codes.
 */
public interface LBSWifiLocationListener {
    /**
     * This is called from a pool thread, and the location is marked as Wi-Fi compensation.
     */
    void onLocationUpdate(LBSLocation location);

    /**
     * This is called on the caller's thread when the switch is closed, and from the pool
     * otherwise.
     */
    void onLocationFailed(int wifiErrorCode);
}
