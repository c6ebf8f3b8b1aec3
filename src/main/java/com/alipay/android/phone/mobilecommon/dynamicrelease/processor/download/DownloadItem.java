/*
 * Copies a server resource item into flat final fields, tagged with its business type and release
 * version, and derives the local file names from them. Nothing is validated here.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.List;

/**
 * What fetching one released resource needs: its file and diff sources with their MD5s and the
 * local file names (<resId>_<resVersion>.zip, and _diff.zip for the diff) under the release version.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class DownloadItem {
    public final String bizType;
    public final String version;
    public final String resId;
    public final String resVersion;
    public final int resStatus;
    public final String fileUrl;
    public final String fileMD5;
    public final String fileContent;
    public final String diffUrl;
    public final String diffMD5;
    public final String diffContent;
    public final long diffFileSize;
    public final List<String> networkTypes;
    public final String targetFileName;
    public final String diffFileName;

    public DownloadItem(DynamicResourceBizType bizType, String version, DynamicResourceItem item) {
        // Only the enum constant's name is kept; a null bizType throws a NullPointerException
        // here.
        this.bizType = bizType.name();
        this.version = version;
        this.resId = item.resId;
        this.resVersion = item.resVersion;
        this.resStatus = item.resStatus;
        this.fileUrl = item.fileUrl;
        this.fileMD5 = item.fileMD5;
        this.fileContent = item.fileContent;
        this.diffUrl = item.diffUrl;
        this.diffMD5 = item.diffMD5;
        this.diffContent = item.diffContent;
        this.diffFileSize = item.diffFileSize;
        // This is the same list object as in item, not a copy, so a change to either list shows in
        // both.
        this.networkTypes = item.networkTypes;
        // resId "home" with resVersion "1.2" gives "home_1.2.zip" here and "home_1.2_diff.zip"
        // below; the names depend only on resId and resVersion.
        this.targetFileName = resId + "_" + resVersion + ".zip";
        this.diffFileName = resId + "_" + resVersion + "_diff.zip";
    }

    @Override
    public String toString() {
        return "DownloadItem{" + bizType + ":" + resId + "@" + resVersion + ", url=" + fileUrl + ", diffUrl=" + diffUrl + "}";
    }
}
