// Stand-in for the UC WebView's CookieManager over the platform's android.webkit.CookieManager.
package com.uc.webview.export;

import android.webkit.ValueCallback;

public class CookieManager {
    private final android.webkit.CookieManager mManager;

    private CookieManager(android.webkit.CookieManager manager) {
        mManager = manager;
    }

    public static CookieManager getInstance() {
        return new CookieManager(android.webkit.CookieManager.getInstance());
    }

    public void setAcceptCookie(boolean accept) {
        mManager.setAcceptCookie(accept);
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        mManager.removeSessionCookies(callback);
    }

    public void setCookie(String url, String value) {
        mManager.setCookie(url, value);
    }

    public void flush() {
        mManager.flush();
    }
}
