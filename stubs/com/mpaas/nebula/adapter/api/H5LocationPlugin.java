// Stand-in for the Nebula container's own getLocation JS API: asks LBSLocationCoreImpl for a once-location for the
// page (isH5 "T"; params timeout and cacheTimeout in seconds, bizType) and, when requestType is 1 or more, the
// address of the fix from LBSReGeocodeModule (the host's RpcService); answers the page's callback with latitude,
// longitude, accuracy and the address fields, or with error 11 (no permission), 14 (timeout), 13 (no fix) or
// 12 (no address).
package com.mpaas.nebula.adapter.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.LBSRequestRule;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.core.LBSReGeocodeModule;
import com.alipay.mobilelbs.biz.core.deprecated.LBSLocationCoreImpl;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;

public class H5LocationPlugin extends H5SimplePlugin {
    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        JSONObject param = event.getParam();
        final int requestType = param.getIntValue("requestType");
        final String bizType = param.containsKey("bizType") ? param.getString("bizType") : "H5Location";
        long timeout = param.containsKey("timeout") ? param.getLongValue("timeout") : 10;
        long cacheTimeout = param.containsKey("cacheTimeout") ? param.getLongValue("cacheTimeout") : 30;
        LBSLocationCoreImpl.getInstance().requestOnceLocation(context.getActivity(), new LBSLocationListener() {
            @Override
            public void onLocationUpdate(final LBSLocation location) {
                if (requestType < 1) {
                    context.sendBridgeResult(answer(location, null));
                    return;
                }
                LBSOnceResultParam reGeocode = new LBSOnceResultParam();
                reGeocode.mBizType = bizType;
                reGeocode.isH5 = "T";
                reGeocode.mReGeoCodeLevel = 5;
                reGeocode.mRequestRule = LBSRequestRule.locationRpcAndReGeoRpc();
                reGeocode.mLBSLocation = location;
                new LBSReGeocodeModule(new OnReGeocodeListener() {
                    @Override
                    public void onReGeocoded(ReGeocodeResult address) {
                        context.sendBridgeResult(address == null ? error(12) : answer(location, address));
                    }
                }, new LBSLocationRequest(), reGeocode, System.currentTimeMillis()).doReGeocode();
            }

            @Override
            public void onLocationFailed(int errorCode) {
                context.sendBridgeResult(error(errorCode == 12 ? 11 : errorCode == -1 ? 14 : 13));
            }
        }, false, cacheTimeout * 1000, timeout * 1000, requestType >= 1, bizType, false, "T", false, false);
        return true;
    }

    private static JSONObject answer(LBSLocation location, ReGeocodeResult address) {
        JSONObject result = new JSONObject();
        result.put("latitude", location.getLatitude());
        result.put("longitude", location.getLongitude());
        result.put("accuracy", location.getAccuracy());
        // Every requestType of 1 or more gets the same fields: country, province, city, district
        // and their codes. The street and POI fields that higher request types return in the
        // Alipay location API are never filled.
        if (address != null) {
            result.put("country", address.getCountry());
            result.put("countryCode", address.getCountryCode());
            result.put("province", address.getProvince());
            result.put("city", address.getCity());
            result.put("cityAdcode", address.getCityAdcode());
            result.put("district", address.getDistrict());
            result.put("districtAdcode", address.getDistrictAdcode());
        }
        return result;
    }

    private static JSONObject error(int code) {
        JSONObject result = new JSONObject();
        result.put("error", code);
        return result;
    }
}
