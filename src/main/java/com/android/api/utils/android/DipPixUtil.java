/*
 * Converts dip to pixels and reads the screen size, both from the context's display metrics.
 */
package com.android.api.utils.android;

import android.content.Context;
import android.util.DisplayMetrics;

public class DipPixUtil {

    public static class DisplayRect {
        public int width;
        public int height;
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dip at density 1.5 is 4.5, plus 0.5
        // is 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen size in pixels. */
    public static DisplayRect getWindowDiaplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DisplayRect rect = new DisplayRect();
        rect.width = dm.widthPixels;
        rect.height = dm.heightPixels;
        return rect;
    }
}
