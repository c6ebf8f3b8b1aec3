// Stand-in for the mPaaS transport's logcat helper.
package com.alipay.mobile.common.utils;

import android.util.Log;

public class LogCatUtil {
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
