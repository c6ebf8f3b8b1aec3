// Stand-in for mPaaS Nebula's H5Log: container logging over android.util.Log.
package com.alipay.mobile.nebula.util;

import android.util.Log;

public class H5Log {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
