/*
 * The switch is checked on the calling thread; the BSSID scan, the RPC and building the location
 * then run on a pool thread. locate fills the request with the BSSIDs, the business type and
 * device ids, and returns null on any RPC error. The caller reports that null, or a response
 * without status 200 or coordinates, as the RPC error code.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.rpc.locateoptimize.LocateOptimizeService;
import com.alipay.mobilelbs.rpc.locateoptimize.req.LocateOptimizeRequestPB;
import com.alipay.mobilelbs.rpc.locateoptimize.resp.LocateOptimizeResponsePB;

import java.util.List;

/**
 * Wi-Fi compensation location: when the SDK failed, the server locates the device by the BSSIDs
 * around it. Runs on the pool; fails with the WIFI_LOCATION_ERROR_ codes (switch closed, no Wi-Fi,
 * RPC failed, anything else).
 */
public class LBSWifiLocation {
    private static final String TAG = "LBSWifiLocation";

    private final String mBizType;
    private final LBSWifiLocationListener mListener;

    public LBSWifiLocation(String bizType, LBSWifiLocationListener listener) {
        mBizType = bizType;
        mListener = listener;
    }

    public void tryToGetLocationByWifi() {
        // The switch value means closed: "true" or "1" stops the request, and any other value,
        // null included, lets it go ahead.
        String closed = LBSSwitchConfig.getLBS_WIFI_LOCATION_SWITCH();
        if ("true".equals(closed) || "1".equals(closed)) {
            // This failure is reported synchronously on the caller's thread; all the other results
            // arrive from the pool thread.
            mListener.onLocationFailed(LBSUtil.WIFI_LOCATION_ERROR_SWITCH);
            return;
        }
        LBSUtil.startThreadInThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> bssids = LBSCommonUtil.getBssidList(10);
                    // An empty BSSID list reports the no-Wi-Fi code without making any RPC.
                    if (bssids.isEmpty()) {
                        mListener.onLocationFailed(LBSUtil.WIFI_LOCATION_ERROR_NOWIFI);
                        return;
                    }
                    LocateOptimizeResponsePB resp = locate(bssids);
                    // A response counts only with status code 200 and both coordinates present.
                    // The boxed fields are null-checked before they are unboxed, so a partial
                    // response gives the RPC code rather than a NullPointerException.
                    if (resp == null || resp.statusCode == null || resp.statusCode != 200 || resp.latitude == null
                            || resp.longitude == null) {
                        mListener.onLocationFailed(LBSUtil.WIFI_LOCATION_ERROR_RPC);
                        return;
                    }
                    LBSLocation location = new LBSLocation();
                    location.setLatitude(resp.latitude);
                    location.setLongitude(resp.longitude);
                    // A missing accuracy becomes 0.
                    location.setAccuracy(resp.accuracy == null ? 0 : resp.accuracy);
                    // The location time is the device clock when the response arrived.
                    location.setLocationtime(System.currentTimeMillis());
                    location.setWifiCompensation(true);
                    mListener.onLocationUpdate(location);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error(TAG, t);
                    mListener.onLocationFailed(LBSUtil.WIFI_LOCATION_ERROR_EXCEPTION);
                }
            }
        });
    }

    private LocateOptimizeResponsePB locate(List<String> bssids) {
        try {
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            LocateOptimizeRequestPB request = new LocateOptimizeRequestPB();
            // The business type is sent as the appKey.
            request.appKey = mBizType;
            request.bssids = bssids;
            request.os = "android";
            request.utdid = DeviceInfo.getInstance().getmDid();
            request.imei = DeviceInfo.getInstance().getImei();
            return rpcService.getPBRpcProxy(LocateOptimizeService.class).locate(request);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "locate by wifi, rpc error=" + t);
            return null;
        }
    }
}
