/*
 * Performs a blocking reverse-geocoding RPC for one coordinate held in a ReGeocodeParam.
 * getReGeocodeByRpc() builds a request from the stored parameter and hands it to reverse. reverse
 * sends it through the framework's RpcService proxy and turns a transport error, an empty response
 * or a failed response into a GeocodeException. initReGeocodeResult then converts the response
 * into a ReGeocodeResult stamped with the request coordinates. The calling thread waits for the
 * whole RPC.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.bean.ReGeocodeParam;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilegeocoding.rpc.geo.GeocodeService;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB;
import com.alipay.mobilelbs.biz.mpaas.MPPBConverter;
import com.alipay.mobilelbs.rpc.geo.req.ReGeocodeRequestPB;

import lombok.SneakyThrows;

/**
 * 逆地理信息，同步rpc调用
 */
public class LBSReGeocode {
    private static final String TAG = "LBSReGeocode";
    /**
     * Held by reference from the constructor; reverse reads its point for the null check and
     * createRequestPB reads every request field from it.
     */
    private ReGeocodeParam mReGeocodeParam;

    public LBSReGeocode(ReGeocodeParam reGeocodeParam) {
        mReGeocodeParam = reGeocodeParam;
    }

    /**
     * 根据ReGeocodeResponsePB 初始化  ReGeocodeResult
     */
    public static ReGeocodeResult initReGeocodeResult(ReGeocodeResponsePB resp, Double latitude, Double longitude) {
        // Precondition: resp and resp.reGeocode must be non-null, because this log line
        // dereferences both outside the try; reverse throws before returning a response where
        // either is null.
        LoggerFactory.getTraceLogger().info(TAG, "initReGeocodeResult,resp.regeocode " + resp.reGeocode.toString());
        ReGeocodeResult result = null;
        // Conversion errors are logged and swallowed, so this method never returns null: it falls
        // back to an empty ReGeocodeResult, which callers cannot tell apart from a result with no
        // fields.
        try {
            result = MPPBConverter.convertReGeocodeResult(resp);
            if (result != null) {
                // The attached point is the queried coordinate, not one taken from the response.
                LatLonPoint point = new LatLonPoint();
                point.setLatitude(latitude);
                point.setLongitude(longitude);
                result.setLatlonPoint(point);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "initreGeocodeResult,error=" + e);
        }
        if (result != null) {
            return result;
        } else {
            return new ReGeocodeResult();
        }
    }

    /**
     * mPoint must be non-null here, because createRequestPB dereferences it before reverse gets to
     * its own null check.
     */
    public ReGeocodeResult getReGeocodeByRpc() {
        ReGeocodeRequestPB requestPB = createRequestPB();
        return getReGeocodeByRpc(requestPB);
    }

    /**
     * 根据多个参数请求RPC获取逆地理编码结果
     *
     * @return 逆地理编码结果 ReGeocodeResult
     */
    public ReGeocodeResult getReGeocodeByRpc(ReGeocodeRequestPB requestPB) {
        // reverse reports every failure by throwing GeocodeException undeclared through
        // @SneakyThrows, so the conversion below only sees a response with status not 0 and a
        // non-null reGeocode.
        ReGeocodeResponsePB resp = reverse(requestPB);
        return initReGeocodeResult(resp, requestPB.latitude, requestPB.longitude);
    }

    /**
     * 根据多个参数请求RPC获取逆地理编码结果
     */
    @SneakyThrows
    public ReGeocodeResponsePB reverse(ReGeocodeRequestPB requestPB ) {
        LoggerFactory.getTraceLogger().info(TAG, "getReGeocodeByRpc, point=" + mReGeocodeParam.mPoint);
        // The check looks at the constructor's point, not at requestPB's coordinates, so even a
        // request built elsewhere is rejected when the stored point is null.
        if (mReGeocodeParam.mPoint == null) {
            throw new GeocodeException();
        }
        // The RpcService is looked up on every call and yields a GeocodeService proxy whose
        // reverse call blocks until the server replies.
        RpcService proxy = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        GeocodeService geoService = proxy.getRpcProxy(GeocodeService.class);
        ReGeocodeResponsePB resp;
        try {
            // The request is converted to the wire type first; any conversion or transport error
            // is wrapped in a GeocodeException that keeps the cause.
            resp = geoService.reverse(MPPBConverter.convertReGeocodeRequestPB(requestPB));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getReGeocodeByRpc, error=" + e);
            throw new GeocodeException(e);
        }
        // Status 0 counts as a server failure; the server's info text is appended to the message
        // when a response exists, and stays null when resp itself is null.
        if (resp == null || resp.status == 0) {
            String info = resp == null ? null : resp.info;
            LoggerFactory.getTraceLogger().info(TAG, "getReGeocodeByRpc resp=null || resp.status=0" + info);
            throw new GeocodeException("resp is null" + info);
        }
        if (resp.reGeocode == null) {
            LoggerFactory.getTraceLogger().info(TAG, "getReGeocodeByRpc resp.regeocode == null");
            throw new GeocodeException("resp.regeocode == null");
        }
        return resp;
    }

    /**
     * 根据多个参数封装rpc请求PB对象
     *
     * @return ReGeocodeRequestPB对象
     */
    private ReGeocodeRequestPB createRequestPB() {
        ReGeocodeRequestPB requestPB = new ReGeocodeRequestPB();
        requestPB.appKey = mReGeocodeParam.mBizType;
        requestPB.latitude = mReGeocodeParam.mPoint.getLatitude();
        requestPB.longitude = mReGeocodeParam.mPoint.getLongitude();
        // The cast to int drops any fractional part of the radius.
        requestPB.radius = (int) mReGeocodeParam.mRadius;
        // Example: a requested level of 4 is sent as 6, while 8 is sent unchanged.
        requestPB.areaLevel = mReGeocodeParam.mAreaLevel >= 6 ? mReGeocodeParam.mAreaLevel : 6; //行政区划级别至少为6
        return requestPB;
    }

}
