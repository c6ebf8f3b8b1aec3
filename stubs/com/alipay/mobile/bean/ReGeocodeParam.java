// Stand-in for the mPaaS reverse-geocode request parameters.
package com.alipay.mobile.bean;

import com.alipay.mobile.map.model.LatLonPoint;

public class ReGeocodeParam {
    public LatLonPoint mPoint;
    public String mBizType;
    public float mRadius;
    public int mAreaLevel;
}
