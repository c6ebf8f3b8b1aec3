// Stand-in for the mPaaS framework's ActivityHelper: the plain host treats the app as in the foreground.
package com.alipay.mobile.framework.app.ui;

public class ActivityHelper {
    public static boolean isBackgroundRunning() {
        return false;
    }
}
