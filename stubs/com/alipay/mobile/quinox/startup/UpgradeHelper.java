// Stand-in for the quinox upgrade helper: the product version is the app's versionName.
package com.alipay.mobile.quinox.startup;

import android.content.Context;

public class UpgradeHelper {
    private final Context context;

    private UpgradeHelper(Context context) {
        this.context = context;
    }

    public static UpgradeHelper getInstance(Context context) {
        return new UpgradeHelper(context);
    }

    public String getProductVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
