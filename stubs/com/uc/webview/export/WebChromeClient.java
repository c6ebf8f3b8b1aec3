// Stand-in for the UC WebView's WebChromeClient: the browser-UI callbacks the app overrides.
package com.uc.webview.export;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
