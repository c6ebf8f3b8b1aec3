package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One run of the dynamic release: when it was triggered (e.g. "start") and the downloads it made.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class ReleaseContext {
    public final String when;
    /**
     * Copy-on-write, so addRequest may be called from any thread without a lock.
     */
    private final List<DownloadRequest> requests = new CopyOnWriteArrayList<DownloadRequest>();

    public ReleaseContext(String when) {
        this.when = when;
    }

    public void addRequest(DownloadRequest request) {
        requests.add(request);
    }
}
