package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The release strategy the server last gave, kept in preferences: whether downloads that want
 * Wi-Fi are held to it, the largest diff worth fetching, and the user's tag.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class StrategyFactory {
    private static StrategyFactory instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private StrategyFactory(Context context) {
        appContext = context;
        prefs = context.getSharedPreferences("DynamicReleaseStrategy", Context.MODE_PRIVATE);
    }

    /** One per application. */
    public static synchronized StrategyFactory getInstance(Context context) {
        // The same instance is returned for the same application context. Any other application
        // context replaces it.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new StrategyFactory(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * This class only reads the preferences.
     */
    public boolean getSetOnlyWifiRequest() {
        // false until a value is stored, so Wi-Fi is not enforced by default.
        return prefs.getBoolean("set_only_wifi_request", false);
    }

    public int getMaxDiffSize() {
        // Defaults to 10 * 1024 * 1024 = 10485760 when nothing is stored.
        return prefs.getInt("max_diff_size", 10 * 1024 * 1024);
    }

    public String getUserTag() {
        // null when no tag is stored.
        return prefs.getString("user_tag", null);
    }
}
