// Stand-in for the mPaaS location helpers: permission and GPS state from the device, nearby BSSIDs
// from the Wi-Fi scan results.
package com.alipay.mobile.common.lbs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

public class LBSCommonUtil {
    private static Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static boolean hasLocationPermission() {
        return context().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAppPermissionOPen() {
        return hasLocationPermission();
    }

    public static boolean isGpsSwitchOPen() {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static List<String> getBssidList(int max) {
        List<String> bssids = new ArrayList<>();
        WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wm == null ? null : wm.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (bssids.size() >= max) {
                    break;
                }
                bssids.add(r.BSSID);
            }
        }
        return bssids;
    }
}
