// Stand-in for mPaaS's H5BridgeContext: the calling page's side of a JS API call; sendBridgeResult answers the
// page's callback of the call.
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

public class H5BridgeContext {
    private final Activity activity;
    private final WebView webView;
    private final int callbackId;

    public H5BridgeContext(Activity activity, WebView webView, int callbackId) {
        this.activity = activity;
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Runs the page's callback (AlipayJSBridge.call's third argument) with the result, on the main thread. */
    public void sendBridgeResult(final JSONObject result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("AlipayJSBridge.answer(" + callbackId + "," + result.toJSONString() + ")",
                        null);
            }
        });
    }
}
