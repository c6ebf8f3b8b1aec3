// Stand-in for the mPaaS location request rules: the low nibble picks the location source
// (1 cache, 2 cache then online), the high nibble the reverse-geocode source (1 cache, 2 cache then RPC).
package com.alipay.mobile.common.lbs;

public class LBSRequestRule {
    public static int onlyLocationWithCacheAndRpc() {
        return 0x02;
    }

    public static int locationRpcAndReGeoRpc() {
        return 0x22;
    }
}
