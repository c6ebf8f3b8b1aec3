// Stand-in for the mPaaS log context: the user and version facts the host knows.
package com.alipay.mobile.common.logging.api;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LogContext {
    private volatile String userId;
    private volatile String bundleVersion;
    private volatile String birdNestVersion;
    private volatile String hotpatchVersion;

    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getBirdNestVersion() {
        return birdNestVersion;
    }

    public void setBirdNestVersion(String birdNestVersion) {
        this.birdNestVersion = birdNestVersion;
    }

    public String getHotpatchVersion() {
        return hotpatchVersion;
    }
}
