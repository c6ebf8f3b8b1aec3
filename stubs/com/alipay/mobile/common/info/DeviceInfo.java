// Stand-in for the mPaaS device info: ids of the plain host's device.
package com.alipay.mobile.common.info;

import android.provider.Settings;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getmDid() {
        return Settings.Secure.getString(LauncherApplicationAgent.getInstance().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public String getImei() {
        return "";
    }
}
