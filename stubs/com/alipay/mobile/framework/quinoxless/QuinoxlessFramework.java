// Stand-in for mPaaS's QuinoxlessFramework (the mPaaS host): setup keeps the application and the callback, init
// attaches the LauncherApplicationAgent host (its services, frame monitor, dynamic release) and runs the
// callback's onPostInit; there is no bundle framework to start.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class QuinoxlessFramework {
    private static Application sApplication;
    private static IInitCallback sCallback;

    public static void setup(Application application, IInitCallback callback) {
        sApplication = application;
        sCallback = callback;
    }

    public static void init() {
        LauncherApplicationAgent.getInstance().attach(sApplication);
        if (sCallback != null) {
            sCallback.onPostInit();
        }
    }

    /** The application given to setup; the stand-in host opens its pages from it. */
    public static Application getApplication() {
        return sApplication;
    }
}
