package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/**
 * A cached location with the reverse-geocode result cached for it, either may be missing.
 */
public class LBSModel {
    /**
     * Both start null and are set independently, so either can be present without the other.
     */
    private LBSLocation mLBSLocation;
    private ReGeocodeResult mReGeocodeResult;

    public LBSLocation getmLBSLocation() {
        return mLBSLocation;
    }

    public void setmLBSLocation(LBSLocation mLBSLocation) {
        this.mLBSLocation = mLBSLocation;
    }

    public ReGeocodeResult getmReGeocodeResult() {
        return mReGeocodeResult;
    }

    public void setmReGeocodeResult(ReGeocodeResult mReGeocodeResult) {
        this.mReGeocodeResult = mReGeocodeResult;
    }
}
