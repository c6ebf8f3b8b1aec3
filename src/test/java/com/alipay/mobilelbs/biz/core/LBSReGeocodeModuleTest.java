/*
 * Runs the reverse-geocode module under Robolectric with the host's RPC service answering for
 * GeocodeService. A helper builds the module's result parameter for a point, starts the module and
 * waits for the listener's result. The first test registers a handler that records each request
 * and returns fixed address fields. It then checks both the request sent and the result mapped
 * from the response. A second call for the same point must be served from the cache without
 * another request. The last test saves the reverse-geocode cache from fresh manager instances and
 * reads it back.
 */
package com.alipay.mobilelbs.biz.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.lbs.LBSRequestRule;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasHostApp;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilegeocoding.rpc.geo.GeocodeService;
import com.alipay.mobilegeocoding.rpc.geo.req.ReGeocodeRequestPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodePB;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB;
import com.alipay.mobilelbs.biz.cache.ReGeoCacheManager;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A reverse geocode goes through the host's RPC service; a second one for the point comes from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MpaasHostApp.class)
public class LBSReGeocodeModuleTest {

    /**
     * The parameter the module consumes carries only latitude and longitude, business type "test",
     * level 5 and a rule allowing both location and reverse-geocode RPC. doReGeocode is started
     * and the helper blocks until the listener has delivered a result, which is then returned.
     */
    private ReGeocodeResult reGeocode(double lat, double lon) throws Exception {
        LBSOnceResultParam param = new LBSOnceResultParam();
        param.mBizType = "test";
        param.mReGeoCodeLevel = 5;
        param.mRequestRule = LBSRequestRule.locationRpcAndReGeoRpc();
        param.mLBSLocation = new LBSLocation();
        param.mLBSLocation.setLatitude(lat);
        param.mLBSLocation.setLongitude(lon);
        final AtomicReference<ReGeocodeResult> result = new AtomicReference<>();
        new LBSReGeocodeModule(new OnReGeocodeListener() {
            @Override
            public void onReGeocoded(ReGeocodeResult r) {
                result.set(r);
            }
        }, new LBSLocationRequest(), param, System.currentTimeMillis()).doReGeocode();
        MpaasHostApp.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void reverseGeocodeGoesThroughTheRpcService() throws Exception {
        final List<ReGeocodeRequestPB> requests = new ArrayList<>();
        RpcService rpc = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        // This handler answers every GeocodeService call on this RPC service. It appends each
        // request to the list and replies with status 1 and fixed fields, whose county values are
        // the ones expected to become the district and adcode.
        rpc.addRpcHandler(GeocodeService.class, new GeocodeService() {
            @Override
            public ReGeocodeResponsePB reverse(ReGeocodeRequestPB request) {
                requests.add(request);
                ReGeocodeResponsePB resp = new ReGeocodeResponsePB();
                resp.status = 1;
                resp.formatAddress = "Zhejiang Hangzhou Xihu";
                resp.reGeocode = new ReGeocodePB();
                resp.reGeocode.country = "China";
                resp.reGeocode.countryAdcode = "100000";
                resp.reGeocode.city = "Hangzhou";
                resp.reGeocode.cityAdcode = "330100";
                resp.reGeocode.county = "Xihu";
                resp.reGeocode.countyAdcode = "330106";
                return resp;
            }
        });

        ReGeocodeResult first = reGeocode(30.2599, 120.1300);
        assertEquals(1, requests.size());
        assertEquals(30.2599, requests.get(0).latitude, 1e-9);
        assertEquals(120.1300, requests.get(0).longitude, 1e-9);
        // The param carries level 5, but the request carries areaLevel 6, so the module sends one
        // level above the one it was given.
        assertEquals(6, (int) requests.get(0).areaLevel);
        assertEquals("Hangzhou", first.getCity());
        assertEquals("Xihu", first.getDistrict());
        assertEquals("Zhejiang Hangzhou Xihu", first.getFormatAddress());
        // The adcode comes from the county level of the response, the most specific one given,
        // rather than from the city or country.
        assertEquals("330106", first.getAdcode());
        assertFalse(first.isFromCache());

        // This is the same point and level as before. The request count staying at 1 shows the
        // result came from the cache filled by the first call, and the result reports this through
        // isFromCache.
        ReGeocodeResult second = reGeocode(30.2599, 120.1300);
        assertEquals(1, requests.size());
        assertTrue(second.isFromCache());
        assertEquals("Hangzhou", second.getCity());
    }

    @Test
    public void savingAFreshCacheKeepsTheStoredResults() {
        ReGeocodeResult result = new ReGeocodeResult();
        result.setCity("Hangzhou");
        // The entry is keyed by point and level 5, so the lookup below must use the same
        // coordinates and level to find it.
        new ReGeoCacheManager().addReGeocodeResultToCache(30.2599, 120.1300, result, 5);

        // This save comes from an instance other than the one that added the entry. The third
        // instance's read shows that saving keeps the stored results instead of writing an empty
        // cache.
        new ReGeoCacheManager().saveCacheToSharedPreference();

        ReGeocodeResult stored = new ReGeoCacheManager().getRegeocodeResultFromCache(30.2599, 120.1300, 5);
        assertNotNull(stored);
        assertEquals("Hangzhou", stored.getCity());
    }
}
