/*
 * Shows an agreement page in a UC WebView loaded from the "AgreementPath" extra, and sets
 * RESULT_OK only when the user taps agree. The agree button starts unclickable while a six-second
 * CountDownTimer relabels it each second, and the timer enables it on finish. Cancel just finishes
 * without setting a result. The two constants point at bundled HTML assets. onDestroy detaches and
 * destroys the WebView and cancels the timer.
 */
package com.syvotia.mmtp.view.mine.auth;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityAgreementBinding;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

public class AgreementActivity extends BaseActivity<ActivityAgreementBinding, AgreementViewModel> {
    public static final String STAFF_PROTOCOL_PATH = "file:///android_asset/web/staff_protocol.html";
    public static final String FACE_PROTOCOL_PATH = "file:///android_asset/web/face_protocol.html";
    private CountDownTimer mTimer;

    private WebView mWebView;
    private String mPath;

    @Override
    protected AgreementViewModel initViewModel() {
        return new AgreementViewModel();
    }

    @Override
    protected boolean initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            mPath = intent.getStringExtra("AgreementPath");
        }
        return super.initVariable();
    }

    @Override
    protected void initView() {

        // The WebView must exist before initWebSetting, which ends by loading mPath from
        // initVariable.
        mWebView = new WebView(this);
        initWebSetting();
        mBinding.container.addView(mWebView);
        mBinding.tvCancel.setOnClickListener(v -> finish());
        mBinding.tvOk.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        // This must follow setOnClickListener, which makes a view clickable again, or the button
        // would accept a tap before the countdown ends.
        mBinding.tvOk.setClickable(false);

        // 倒计时6秒
        mTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 5,998 ms left shows "(5s)".
                mBinding.tvOk.setText("同意(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Clickability and the plain label are restored only here, once the full six
                // seconds have passed.
                mBinding.tvOk.setClickable(true);
                mBinding.tvOk.setText("同意");
            }
        }.start();
    }

    private void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setTextZoom(150);
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        // The URL is loaded after every setting is applied, so JavaScript, DOM storage and zoom
        // take effect for the first page.
        mWebView.loadUrl(mPath);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy() and nulled afterwards, so a
        // second pass through this method skips it.
        if (mWebView != null) {
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        // Cancelling stops onTick and onFinish from touching mBinding after the activity is gone.
        if (null != mTimer) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
