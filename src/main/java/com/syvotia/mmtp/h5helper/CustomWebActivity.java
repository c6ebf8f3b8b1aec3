/*
 * Shows a single web page, whose address arrives as the "url" intent extra, in a UC WebView that
 * is created in code and added to the binding's container. initView configures the view and loads
 * whatever url holds, so it relies on initVariable having set it. A loading dialog follows page
 * progress. Back steps through the page history first, and onDestroy detaches and destroys the
 * WebView.
 */
package com.syvotia.mmtp.h5helper;

import android.content.Intent;
import android.net.http.SslError;
import android.view.ViewGroup;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ActivityCustomWebBinding;
import com.syvotia.mmtp.utils.LoadingDialog;
import com.syvotia.mmtp.view.mine.auth.AgreementViewModel;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class CustomWebActivity extends BaseActivity<ActivityCustomWebBinding, AgreementViewModel> {
    private WebView mWebView;
    private String url;
    private LoadingDialog mLoadingDialog;


    @Override
    protected AgreementViewModel initViewModel() {
        return new AgreementViewModel();
    }

    @Override
    protected boolean initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            // url stays null when there is no intent or no extra, and loadUrl is then called with
            // null.
            url = intent.getStringExtra("url");
            LogUtils.i("url:" + url);
        }
        return super.initVariable();
    }

    @Override
    protected void initView() {
        mWebView = new WebView(this);
        // The dialog must exist before initWebSetting runs, because the progress callback set
        // there uses it.
        initLoadingDialog();
        initWebSetting();
        mBinding.container.addView(mWebView);
        mWebView.loadUrl(url);
    }

    private void initLoadingDialog() {
        mLoadingDialog = new LoadingDialog(this);
    }


    /**
     * 初始化WebView的属性配置
     */
    private void initWebSetting() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDomStorageEnabled(true); //dom storage
        mWebSettings.setUseWideViewPort(true); //use UC WideViewport
        mWebSettings.setLoadWithOverviewMode(true); // LoadWithOverviewMode
        mWebSettings.setSupportZoom(true);//support zoom
        // Blocks HTTP subresources on HTTPS pages; the platform constant is passed to the UC
        // settings.
        mWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebSettings.setBuiltInZoomControls(true);  //zoom control
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //Set render priority
        mWebView.setHorizontalScrollBarEnabled(false); //hidden scrollbar
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Shows the dialog on any progress below 100 and hides it at 100; the isShowing
                // checks avoid repeated show and dismiss calls as progress updates arrive.
                if (newProgress == 100) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                } else {
                    if (!mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                    }
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (sslErrorHandler != null) {
                    // Cancelling stops the load of a page whose certificate check fails, so the
                    // user sees no content instead.
                    sslErrorHandler.cancel();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's own history before leaving the Activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mWebView) {
            // The WebView is removed from its parent before destroy, so the container no longer
            // holds a destroyed view.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }

}
