/*
 * Holds one fetched resource as immutable public fields, set once by the constructor.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * One fetched resource of a release and the file it was saved to.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class DynamicReleaseEntity {
    public final String version;
    public final String resId;
    public final String resVersion;
    public final String resType;
    public final String issueDesc;
    public final String path;

    public DynamicReleaseEntity(String version, String resId, String resVersion, String resType, String issueDesc,
                                String path) {
        this.version = version;
        this.resId = resId;
        this.resVersion = resVersion;
        this.resType = resType;
        this.issueDesc = issueDesc;
        this.path = path;
    }

    @Override
    public String toString() {
        return "DynamicReleaseEntity{" + resId + "@" + resVersion + " => " + path + "}";
    }
}
