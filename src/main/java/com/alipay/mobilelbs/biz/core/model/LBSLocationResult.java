package com.alipay.mobilelbs.biz.core.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.amap.api.location.AMapLocation;

/**
 * One location outcome: the converted location (null on failure), the raw SDK result, the error
 * code (0 on success) and the location mode the request used.
 */
public class LBSLocationResult {
    public LBSLocation location;
    public AMapLocation amapLocation;
    public int errorCode;
    /**
     * This is copied from the request, including on refusal.
     */
    public int locationMode;
}
