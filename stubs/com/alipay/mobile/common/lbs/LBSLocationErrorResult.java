// Stand-in for the mPaaS location error result.
package com.alipay.mobile.common.lbs;

public class LBSLocationErrorResult {
    public int errorCode;
    public String errorDetail;
}
