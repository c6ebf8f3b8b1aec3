// Stand-in for the AMap location client, over the device's android.location.LocationManager: the mode
// picks the providers (Device_Sensors gps, Battery_Saving network, Hight_Accuracy both), results come on
// the main looper; a once-location is answered by a device fix younger than lastLocationLifeCycle or by
// the next fix, then stops. No permission gives error 12, no enabled provider error 13.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(fromDevice(location, LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1 : 5));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        stopLocation();
        started = true;
        if (!hasPermission()) {
            deliverLater(error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission"));
            return;
        }
        List<String> providers = providers();
        if (providers.isEmpty()) {
            deliverLater(error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider enabled"));
            return;
        }
        if (option.onceLocation && !option.onceLocationLatest) {
            Location last = freshest(providers);
            if (last != null && System.currentTimeMillis() - last.getTime() <= option.lastLocationLifeCycle) {
                deliverLater(fromDevice(last, 9));
                return;
            }
        }
        try {
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.onceLocation ? 0 : option.interval, 0,
                        deviceListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliverLater(error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, String.valueOf(e)));
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(deviceListener);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    public AMapLocation getLastKnownLocation() {
        if (!hasPermission()) {
            return null;
        }
        Location last = freshest(providers());
        return last == null ? null : fromDevice(last, 9);
    }

    /**
     * A fixed string, whereas the AMap SDK returns the version of the SDK itself.
     */
    public String getVersion() {
        return "stand-in";
    }

    private boolean hasPermission() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        List<String> enabled = new ArrayList<>();
        for (String p : wanted) {
            if (locationManager.getAllProviders().contains(p) && locationManager.isProviderEnabled(p)) {
                enabled.add(p);
            }
        }
        return enabled;
    }

    private Location freshest(List<String> providers) {
        Location best = null;
        for (String p : providers) {
            Location l = locationManager.getLastKnownLocation(p);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    private AMapLocation fromDevice(Location location, int type) {
        // No address is added even when needAddress is set, and the device coordinates pass
        // through unconverted, whereas the AMap SDK fills in a reverse-geocoded address and
        // reports positions in China in the GCJ-02 system.
        AMapLocation result = new AMapLocation(location);
        result.setLocationType(type);
        boolean gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        result.setLocationQualityReport(new AMapLocationQualityReport(gpsOn ? AMapLocationQualityReport.GPS_STATUS_OK
                : AMapLocationQualityReport.GPS_STATUS_OFF));
        return result;
    }

    private static AMapLocation error(int code, String detail) {
        AMapLocation result = new AMapLocation("");
        result.setErrorCode(code);
        result.setLocationDetail(detail);
        return result;
    }

    private void deliverLater(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            stopLocation();
        }
        for (AMapLocationListener l : listeners) {
            l.onLocationChanged(location);
        }
    }
}
