// Stand-in for mPaaS Nebula's H5StatusBarUtils: whether pages draw under a translucent status bar, and its height.
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.os.Build;

public class H5StatusBarUtils {
    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
