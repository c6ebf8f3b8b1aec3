package com.alipay.mobilegeocoding.rpc.geo;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobilegeocoding.rpc.geo.req.ReGeocodeRequestPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB;

/**
 * reverse geocode service:
 *    reverse(lat + lon + areaLevel) => address
 */
public interface GeocodeService {

    /**
     * reverse geocode a coord to address
     * @return ReGeocodeResponsePB contains ReGeocodePB
     */
    @OperationType("alipay.mobilegeocoding.geo.service.reverse")
    @SignCheck
    ReGeocodeResponsePB reverse(ReGeocodeRequestPB reGeocodeRequestPB);
}
