// Stand-in for the mPaaS resident-location result; status 100 means found.
package com.alipay.mobile.common.lbs.resident;

public class ResidentResult {
    public int status;
    public double latitude;
    public double longitude;
}
