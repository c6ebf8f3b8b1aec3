/*
 * Runs the one-shot location module under Robolectric against the shadowed LocationManager. Each
 * location test builds a request and starts the module with a listener that records either the
 * delivered location or the error code in shared atomics. It then polls with MpaasHostApp.waitFor
 * until one of them is set. The cases are a granted permission with a simulated GPS reading, a
 * missing permission, and a location cache round trip through SharedPreferences using separate
 * cache-manager instances.
 */
package com.alipay.mobilelbs.biz.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.MpaasHostApp;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobilelbs.biz.cache.LocationCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** A once-location through the AMap stand-in answers with what the device's LocationManager reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MpaasHostApp.class)
public class LBSOnceLocationModuleTest {
    /**
     * The listener may call back on another thread, and the test reads the value after waitFor, so
     * an atomic keeps the write visible across threads.
     */
    private final AtomicReference<LBSLocation> located = new AtomicReference<>();
    /**
     * Zero means no failure was reported, because the waits and asserts treat any non-zero code as
     * a failure.
     */
    private final AtomicInteger failed = new AtomicInteger();

    private void locate() throws Exception {
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("test");
        request.setHighAccuracy(true);
        request.setTimeOut(10000);
        new LBSOnceLocationModule(request, new OnLBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation location) {
                located.set(location);
            }

            @Override
            public void onLocationFailed(int errorCode) {
                failed.set(errorCode);
            }
        }, System.currentTimeMillis()).startLocation();
    }

    @Test
    public void onceLocationGivesTheDeviceFix() throws Exception {
        // The permission is granted and GPS is enabled before the module starts, so its request
        // gets registered with the LocationManager instead of ending in an error.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locate();
        // The reading must be simulated only after a listener is registered. A reading sent
        // earlier would reach no listener, and no location would ever be delivered.
        MpaasHostApp.waitFor(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.274188);
        fix.setLongitude(120.155072);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // The wait ends on either outcome, so a failure appears as the error code in the next
        // assert instead of as a missing location.
        MpaasHostApp.waitFor(() -> located.get() != null || failed.get() != 0);
        assertEquals(0, failed.get());
        assertEquals(30.274188, located.get().getLatitude(), 1e-9);
        assertEquals(120.155072, located.get().getLongitude(), 1e-9);
        // The delta is zero, so the 12f accuracy must arrive unchanged in the delivered location.
        assertEquals(12f, located.get().getAccuracy(), 0f);
    }

    @Test
    public void withoutPermissionTheCallerHearsError12() throws Exception {
        // No permission is granted here, so the module is expected to report code 12 through
        // onLocationFailed without any reading being simulated.
        locate();
        MpaasHostApp.waitFor(() -> located.get() != null || failed.get() != 0);
        assertEquals(12, failed.get());
    }

    @Test
    public void savingAFreshCacheKeepsTheStoredLocations() {
        LBSLocation location = new LBSLocation();
        location.setLatitude(30.274188);
        location.setLongitude(120.155072);
        location.setLocalTime(System.currentTimeMillis());
        // Three separate manager instances are used. The read at the end therefore shows that the
        // location added here survives the save made by a different instance, rather than living
        // only in one object's fields.
        new LocationCacheManager().addLBSLocationToCache(location);

        new LocationCacheManager().saveCacheToSharedPreference();

        LBSLocation stored = new LocationCacheManager().getLastLBSLocationFromCache();
        assertNotNull(stored);
        assertEquals(30.274188, stored.getLatitude(), 1e-9);
        assertEquals(120.155072, stored.getLongitude(), 1e-9);
    }
}
