// Stand-in for the mPaaS download request: a URL, the file to write and whether only Wi-Fi may be used.
package com.alipay.mobile.common.transport.download;

import com.alipay.mobile.common.transport.Request;

public class DownloadRequest extends Request {
    private String path;
    private boolean onlyWifiRequest;

    public DownloadRequest(String url) {
        super(url);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isOnlyWifiRequest() {
        return onlyWifiRequest;
    }

    public void setOnlyWifiRequest(boolean onlyWifiRequest) {
        this.onlyWifiRequest = onlyWifiRequest;
    }
}
