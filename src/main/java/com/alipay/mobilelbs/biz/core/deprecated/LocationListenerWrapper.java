package com.alipay.mobilelbs.biz.core.deprecated;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.amap.api.location.AMapLocation;

/**
 * Delivers results to the old-style location listeners.
 */
public class LocationListenerWrapper {
    /**
     * One result: the location (null on failure), the raw SDK result and the error code.
     */
    public static class LocationResultWrapper {
        public LBSLocation location;
        public AMapLocation amapLocation;
        public int errorCode;

        @Override
        public String toString() {
            return "LocationResultWrapper{errorCode=" + errorCode + ", location=" + location + "}";
        }
    }

    /**
     * A null listener is skipped. The result is always dereferenced, so it must not be null.
     */
    public static void doLocationUpdate(LBSLocationListener listener, LocationResultWrapper result) {
        if (listener != null) {
            listener.onLocationUpdate(result.location);
        }
    }

    /**
     * Only the error code is passed on.
     */
    public static void doLocationFailed(LBSLocationListener listener, LocationResultWrapper result) {
        if (listener != null) {
            listener.onLocationFailed(result.errorCode);
        }
    }
}
