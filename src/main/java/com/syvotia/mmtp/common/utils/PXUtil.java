package com.syvotia.mmtp.common.utils;

import com.syvotia.mmtp.common.app.AppContext;

public class PXUtil {

    /**
     * 按屏幕密度将 dp 转换为 px
     * @param value
     * @return
     */
    public static int dp2px(float value) {
        // Example: 10dp at density 3.0 gives 30.5, truncated to 30 px.
        final float scale = AppContext.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds non-negative values to the nearest integer.
        return (int) (value * scale + 0.5f);
    }
}
