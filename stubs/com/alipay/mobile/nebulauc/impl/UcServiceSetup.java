// Stand-in for the Nebula UC kernel setup: the renderer here is android.webkit, so no UC core is preset.
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;

public class UcServiceSetup {
    public static String getZipPathFromLibDir(Context context) {
        return null;
    }
}
