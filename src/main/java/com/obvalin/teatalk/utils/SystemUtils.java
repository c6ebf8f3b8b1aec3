/*
 * Checks through ActivityManager whether a process with the given name is listed as running.
 */
package com.obvalin.teatalk.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /** True when a process named packageName (the app's main process) is running. */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both read as "not running".
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The match is exact, so a secondary process such as "name:push" does not count for
            // "name".
            if (info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
