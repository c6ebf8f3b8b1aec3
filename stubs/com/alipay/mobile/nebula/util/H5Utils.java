// Stand-in for mPaaS Nebula's H5Utils: null-safe reads of container parameters, and the host's context.
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;

public class H5Utils {
    public static Context getContext() {
        return QuinoxlessFramework.getApplication();
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        String value = bundle.getString(key);
        return value == null ? defaultValue : value;
    }

    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        String value = json.getString(key);
        return value == null ? "" : value;
    }
}
