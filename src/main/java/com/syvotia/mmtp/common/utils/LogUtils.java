package com.syvotia.mmtp.common.utils;

import android.util.Log;

/**
 * App log under one tag; a null message is logged as "null".
 */
public class LogUtils {
    /**
     * This tag is used by the one-argument overloads; the two-argument ones take any tag.
     */
    private static final String TAG = "MMTP";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
