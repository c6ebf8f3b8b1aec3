// Stand-in for the mPaaS transport request: a URL and the callback told of its progress.
package com.alipay.mobile.common.transport;

public class Request {
    protected final String url;
    protected TransportCallback callback;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTransportCallback(TransportCallback callback) {
        this.callback = callback;
    }

    public TransportCallback getCallback() {
        return callback;
    }
}
