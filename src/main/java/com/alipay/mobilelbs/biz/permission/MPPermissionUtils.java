/*
 * Reads the app's own package info with its requested permissions. It answers true if either the
 * fine or the coarse location permission is listed, whether or not that permission has been
 * granted.
 */
package com.alipay.mobilelbs.biz.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Arrays;

/**
 * Whether the app declares a location permission at all (only then is asking for it any use).
 */
public class MPPermissionUtils {
    public static boolean isPermissionDefined() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permissions, which gives
            // false.
            return info.requestedPermissions != null
                    && (Arrays.asList(info.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION)
                    || Arrays.asList(info.requestedPermissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, this is treated as no permission declared.
            return false;
        }
    }
}
