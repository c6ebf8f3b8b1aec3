/*
 * Posts each toast to a Handler on the main looper, so the call returns at once and the toast
 * appears when the main thread runs it.
 */
package com.android.api.utils.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Long toasts from any thread (shown on the main thread).
 */
public class ToastUtils {

    public static void showLongToast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showLongToast(Context context, int resId) {
        // The string is resolved on the calling thread before posting.
        showLongToast(context, context.getString(resId));
    }
}
