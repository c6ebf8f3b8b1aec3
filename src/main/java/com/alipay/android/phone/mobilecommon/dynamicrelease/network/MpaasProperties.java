/*
 * Reads string values from the application's manifest meta-data and keeps them in a static map.
 * Each public getter passes a fixed key to getMetaData. getMetaData asks the PackageManager for a
 * key the first time it is requested, trims the value and turns a blank value into null.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class MpaasProperties {
    /**
     * Holds looked-up values by key. A key whose value was absent or blank is stored as null, so
     * it is not read again either.
     */
    private static Map<String, String> cache = new HashMap<>();

    /**
     * 提供 public 接口，返回当前 APP 的 AppKey
     * 
     * @return APP 的 AppKey 。如果未配置，将返回 null
     */
    public static String getAppKey(Context context) {
        return getMetaData(context, "appkey");
    }

    /**
     * A key is cached only when the meta-data bundle could be read. If the package lookup fails or
     * the bundle is absent, null is returned without caching, and the next call tries again.
     */
    private static String getMetaData(Context context, String key) {
        if (cache.containsKey(key)) {
            return cache.get(key);
        } else {
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            } catch (Throwable t) {
                try {
                    LoggerFactory.getTraceLogger().error("MpaasPropertiesUtil", t.toString());// 可能会抛出
                    // NameNotFoundException
                } catch (Throwable t2) {
                    LogCatUtil.warn("MpaasPropertiesUtil", t2.toString());
                    // Reached only when logging the lookup failure itself throws. Otherwise
                    // execution continues with appInfo still null.
                    return null;
                }
            }
            String value = null;
            try {
                if (appInfo != null && appInfo.metaData != null) {
                    value = appInfo.metaData.getString(key);
                    // For example, "  abc " yields "abc", while "   " or a missing key yields
                    // null.
                    if ((value != null) && !"".equals(value.trim())) {
                        value = value.trim();
                    } else {
                        value = null;
                    }
                    cache.put(key, value);
                }
                return value;
            } catch (Throwable t) {
                // never mind
                LogCatUtil.warn("MpaasPropertiesUtil", t.toString());
            }
        }
        return null;
    }

    /**
     * 提供 public 接口，返回当前 APP 配置的 mpaas 网关
     * 
     * @return 当前 APP 配置的 mpaas 网关；如果未配置，将返回 null
     */
    public static String getMpaasApi(Context context) {
        return getMetaData(context, "mpaasapi");
    }
}
