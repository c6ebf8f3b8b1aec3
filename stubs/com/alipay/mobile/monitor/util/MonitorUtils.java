// Stand-in for the mPaaS monitor utilities.
package com.alipay.mobile.monitor.util;

import android.content.pm.ApplicationInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MonitorUtils {
    public static boolean isDebuggable() {
        ApplicationInfo info = LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
