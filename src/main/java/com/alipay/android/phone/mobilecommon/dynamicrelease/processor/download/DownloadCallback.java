/*
 * Tied to one resource and to whether it is the diff file, and turns each transport event into a
 * call on IDynamicReleaseCallback. Every handler checks callback for null, so a null callback
 * makes the object a no-op.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Passes a resource download's progress and end on to the release's callback.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class DownloadCallback implements TransportCallback {
    private final String resId;
    private final boolean isDiff;
    private final IDynamicReleaseCallback callback;

    public DownloadCallback(String resId, boolean isDiff, IDynamicReleaseCallback callback) {
        this.resId = resId;
        this.isDiff = isDiff;
        this.callback = callback;
    }

    @Override
    public void onCancelled(Request request) {
        if (callback != null) {
            // A cancel is reported as a failed finish with the error "cancelled".
            callback.onDownloadFinish(resId, isDiff, false, "cancelled");
        }
    }

    @Override
    public void onPreExecute(Request request) {
    }

    @Override
    public void onPostExecute(Request request, Response response) {
        // Any response that reaches this point counts as success; the response itself is not
        // inspected.
        if (callback != null) {
            callback.onDownloadFinish(resId, isDiff, true, null);
        }
    }

    @Override
    public void onProgressUpdate(Request request, double percent) {
        if (callback != null) {
            callback.onDownloadProgress(resId, isDiff, percent);
        }
    }

    @Override
    public void onFailed(Request request, int code, String msg) {
        if (callback != null) {
            // The error joins the code and message, so code 404 with "not found" becomes "404:not
            // found".
            callback.onDownloadFinish(resId, isDiff, false, code + ":" + msg);
        }
    }
}
