package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

/**
 * Told how the downloads of a release go, per resource (isDiff for its diff file).
 */
public interface IDynamicReleaseCallback {
    /**
     * isDiff tells the diff file's download from the full file's.
     */
    void onDownloadProgress(String resId, boolean isDiff, double percent);

    void onDownloadFinish(String resId, boolean isDiff, boolean success, String error);
}
