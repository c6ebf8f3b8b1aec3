// Stand-in for the UC WebView's WebViewClient: the page callbacks the app overrides.
package com.uc.webview.export;

import android.net.http.SslError;

public class WebViewClient {
    /** By default the page load is cancelled on an SSL error. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
