package com.alipay.mobilelbs.biz.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Sends the user where the missing piece can be switched on: the app's settings for the location
 * permission, else (unless ignoreGPS) the location source settings for the GPS switch.
 */
public class PermissionUtils {
    public static void tryRequestPermission(boolean ignoreGPS, String appName) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent;
        // The permission comes first; the GPS switch is only looked at once it is granted.
        if (!LBSCommonUtil.hasLocationPermission()) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        } else if (!ignoreGPS && !LBSCommonUtil.isGpsSwitchOPen()) {
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else {
            // Nothing is missing, so no screen opens and nothing is logged.
            return;
        }
        LoggerFactory.getTraceLogger().info("PermissionUtils", "tryRequestPermission, app=" + appName + ", " + intent.getAction());
        // The context is the application context, not an activity, so starting without a new task
        // would throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LoggerFactory.getTraceLogger().error("PermissionUtils", e);
        }
    }
}
