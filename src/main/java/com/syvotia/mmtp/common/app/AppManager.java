package com.syvotia.mmtp.common.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppManager {

    /**
     * True when no process of this app is in the foreground (or the process is not listed).
     */
    public static boolean isApplicationInBackground(Context context) {
        // The caller's Context is used only to reach the service and read the package name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only a process named exactly as the package counts, so extra processes with a
                // suffixed name are ignored.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
