/*
 * Sets the app class loader on a saved-state Bundle and on the Bundles nested under one
 * saved-state registry key, but only on Android 10 and only for the device models in a fixed list.
 * On any other device, intercept returns without touching the bundle.
 */
package com.syvotia.mmtp.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Set;

public class AndroidQUtil {
    private static String[] deviceModels = new String[]{
            "REDMI 8A",
            "V1962A",
            "V1986A",
            "PDPM00",
            "V1938CT",
            "SEA-AL10",
    };

    private static boolean condition() { // 仅针对列表中的机型且系统为 android 10
        String thisModel = android.os.Build.MODEL;
        LogUtils.i("Android Phone Model:" + thisModel);

        boolean isq = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;

        // The match is exact and case-sensitive against Build.MODEL, and the model is logged on
        // every call.
        return Arrays.asList(deviceModels).contains(thisModel) && isq;
    }


    /**
     * 在 android 10 的特定机型上，为保存的状态及其中的子 Bundle 设置类加载器
     *
     * @param context
     * @param bundle
     */
    public static void intercept(Context context, Bundle bundle) {

        if ((bundle == null) || (context == null)) return;

        if (!condition()) return;

        // Set before getBundle, which unparcels the outer bundle, so that read uses the app's
        // loader.
        bundle.setClassLoader(context.getClassLoader());

        final String viewStates = "androidx.lifecycle.BundlableSavedStateRegistry.key";

        Bundle mViewRegistryState = bundle.getBundle(viewStates);
        if (mViewRegistryState == null) return;
        Set<String> keySet = mViewRegistryState.keySet();
        if (keySet != null) {
            for (String key : keySet) {
                Object value = mViewRegistryState.get(key);
                if (value instanceof Bundle) {
                    Bundle data = (Bundle) value;
                    data.setClassLoader(context.getClassLoader());
                }
            }
        }

    }
}
