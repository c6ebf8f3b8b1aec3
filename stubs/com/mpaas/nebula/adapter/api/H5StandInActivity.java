// Stand-in for the Nebula container's H5 page (opened by MPNebula.startUrl): the view provider's title bar over a
// platform WebView that loads the url. JS API calls (AlipayJSBridge.call(action, params) in the page, or
// dispatchEvent) become H5Events that go to the plugins registered with MPNebula; a plugin's answer goes to the
// call's callback (AlipayJSBridge.call(action, params, callback)).
package com.mpaas.nebula.adapter.api;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.api.H5WebContentImpl;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class H5StandInActivity extends ComponentActivity {
    private static final String TAG = "H5StandInActivity";
    private static final String BRIDGE_JS = "window.AlipayJSBridge={callbacks:{},next:1,call:function(a,p,c){"
            + "var id=c?this.next++:0;if(c)this.callbacks[id]=c;"
            + "H5StandInBridge.postMessage(a,JSON.stringify(p||{}),id);},"
            + "answer:function(id,r){var c=this.callbacks[id];delete this.callbacks[id];if(c)c(r);}};"
            + "document.dispatchEvent(new Event('AlipayJSBridgeReady'));";
    private static WeakReference<H5StandInActivity> sCurrent = new WeakReference<>(null);

    private final List<H5SimplePlugin> mPlugins = new ArrayList<>();
    private final List<H5EventFilter> mFilters = new ArrayList<>();
    private WebView mWebView;
    private H5TitleView mTitleView;
    private View mLoadingView;
    private final H5Page mPage = new H5Page() {
        @Override
        public Bundle getParams() {
            return getIntent().getExtras();
        }
    };

    /** Hands a JS API call to the plugins of the page in front; returns true when one of them handled it. */
    public static boolean dispatchEvent(String action, JSONObject param) {
        H5StandInActivity page = sCurrent.get();
        return page != null && page.sendEvent(action, param, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preparePlugins();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        H5ViewProvider provider = MPNebula.sViewProvider;
        H5WebContentView content = provider != null ? provider.createWebContentView(this) : null;
        if (content == null) {
            content = new H5WebContentImpl(this);
        }
        mTitleView = provider != null ? provider.createTitleView(this) : null;
        if (mTitleView != null) {
            mTitleView.setH5Page(mPage);
            root.addView(mTitleView.getContentView());
        }
        FrameLayout frame = new FrameLayout(this);
        mWebView = new WebView(this);
        frame.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (getIntent().getBooleanExtra("showLoading", false)) {
            mLoadingView = content.getH5LoadingView();
            frame.addView(mLoadingView);
        }
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new Bridge(), "H5StandInBridge");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                view.evaluateJavascript(BRIDGE_JS, null);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleView != null) {
                    mTitleView.setTitle(title);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(MPNebula.EXTRA_URL));
    }

    private void preparePlugins() {
        for (MPNebula.PluginEntry entry : MPNebula.sPlugins) {
            try {
                H5SimplePlugin plugin = (H5SimplePlugin) Class.forName(entry.className).newInstance();
                H5EventFilter filter = new H5EventFilter();
                for (String event : entry.events) {
                    filter.addAction(event);
                }
                plugin.onPrepare(filter);
                mPlugins.add(plugin);
                mFilters.add(filter);
            } catch (ReflectiveOperationException | ClassCastException e) {
                H5Log.e(TAG, "cannot create plugin " + entry.className, e);
            }
        }
    }

    private boolean sendEvent(String action, JSONObject param, int callbackId) {
        H5Event event = new H5Event(action, param, mPage);
        H5BridgeContext context = new H5BridgeContext(this, mWebView, callbackId);
        for (int i = 0; i < mPlugins.size(); i++) {
            if (mFilters.get(i).hasAction(action) && mPlugins.get(i).handleEvent(event, context)) {
                return true;
            }
        }
        // When no plugin takes an action, the page's callback is never answered, whereas the
        // Nebula container answers an unknown JS API with an error result.
        H5Log.d(TAG, "no plugin handled " + action);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sCurrent = new WeakReference<>(this);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (sCurrent.get() == this) {
            sCurrent = new WeakReference<>(null);
        }
        mWebView.destroy();
        super.onDestroy();
    }

    private final class Bridge {
        @JavascriptInterface
        public void postMessage(final String action, final String jsonParams, final int callbackId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendEvent(action, JSON.parseObject(jsonParams), callbackId);
                }
            });
        }
    }
}
