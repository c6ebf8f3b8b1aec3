package com.syvotia.mmtp.view.login.bean.request;

/**
 * The scanned web-portal QR content to confirm.
 */
public class QRLoginParams {
    private String url;

    /**
     * The scanned content is kept whole; nothing here checks that it is a URL.
     */
    public QRLoginParams(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
