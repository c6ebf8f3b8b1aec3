// Stand-in for the mPaaS DownloadService; the host's one hands requests to the transport's DownloadManager.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.util.concurrent.Future;

public abstract class DownloadService {
    public abstract Future<?> addDownload(DownloadRequest request);
}
