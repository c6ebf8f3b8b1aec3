package com.syvotia.mmtp.utils;

import android.content.Context;
import android.content.res.Resources;

public class DeviceUtils {

    /**
     * Screen width in pixels.
     */
    public static int deviceWidth() {
        // Resources.getSystem() gives the whole display's metrics, not those of any window or
        // context configuration.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int deviceHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * dp to whole pixels at the screen density, rounded.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive dp: 10dp at density 2.625 is
        // 26.25, plus 0.5 is 26.75, cast to 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp to pixels at the context's density, not rounded.
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
