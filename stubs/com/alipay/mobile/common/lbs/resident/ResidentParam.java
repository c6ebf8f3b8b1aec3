// Stand-in for the mPaaS resident-location request.
package com.alipay.mobile.common.lbs.resident;

public class ResidentParam {
    public String bizType;
    public String userId;
}
