/*
 * Shows a modal dialog asking the user to accept or reject the user agreement and privacy policy.
 * onCreate sets up the window and calls initView, which finds the views, wires the two buttons and
 * fills in the fixed numbered terms. showDescribe and setVersionName write into views found there,
 * so they only work once the dialog has been shown. Button taps close the dialog and report to
 * OnHandleListener, while taps on the two linked titles go to OnOpenProtocolListener.
 */
package com.syvotia.mmtp.version;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.syvotia.mmtp.R;

public class ProtocolDialog extends Dialog {

    private Context mContext;
    /**
     * Receives the accept or reject choice; if it stays null, the buttons only dismiss the dialog.
     */
    private OnHandleListener mListener;

    /**
     * Receives taps on the two linked titles in the description; if null, the links do nothing.
     */
    private OnOpenProtocolListener mProtocolListener;
    /**
     * All three stay null until initView runs from onCreate.
     */
    private TextView mVersionName, protocolContent, protocolDes;


    public ProtocolDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_protocol);
        // Neither outside taps nor the back key close the dialog, so it only goes away through the
        // accept or reject button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        protocolContent = findViewById(R.id.tv_protocol_content);
        protocolDes = findViewById(R.id.tv_protocol_describe);
        mVersionName = findViewById(R.id.tv_version);
        // Dismisses before notifying, so the listener runs with the dialog already closing.
        findViewById(R.id.submit).setOnClickListener(v->{
            dismiss();
            if (mListener != null) {
                mListener.onOk();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(v->{
            dismiss();
            if (null != mListener) { mListener.onReject(); }
        });
        showContent();
        Window window = getWindow();
        // Clearing the decor background and setting full width with wrapped height lets the layout
        // span the screen width at its own height.
        window.getDecorView().setBackground(null);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
    }

    //显示隐私声明
    public void showDescribe(String appName) {
        // Custom span so the user agreement title is drawn blue without the default link
        // underline.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (mProtocolListener != null) { mProtocolListener.onOpenUserProtocol(); }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        // Builds a welcome line, then appName followed by the prompt, then the two bracketed
        // titles as clickable segments joined by 和, then a full stop. For appName "App" the second
        // line reads App,请认真阅读并了解《用户协议》和《隐私政策》。 Each setClickSpan applies to the segment appended
        // just before it. The privacy title gets the same blue, no-underline look through the
        // color and underline arguments instead of a custom span.
        SpanUtils.with(protocolContent)
                .appendLine("欢迎使用农银智慧招投！")
                .append(appName + ",请认真阅读并了解")
                .append("《用户协议》")
                .setClickSpan(clickSpan)
                .append("和")
                .append("《隐私政策》").setClickSpan(Color.BLUE, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProtocolListener != null) { mProtocolListener.onOpenPrivacyProtocol(); }
            }
        })
                .append("。")
                .create();

    }

    //显示协议内容
    private void showContent() {
        // Fixed three-point summary of data collection, each point appended as its own line.
        SpanUtils.with(protocolDes)
            .appendLine("1、为向您提供基本服务，我们会遵守正当，合法、必要的原则收集和使用必要的信息。")
            .appendLine("2、基于您的授权，我们可能会收集和使用你的存储（缓存图片等数据）和 设备信息（保障账号安全）。")
            .appendLine("3、上述权限及摄像头、相册、存储空间等敏感权限均不会默认或强制开启收集信息。")
            .create();
    }

    //版本号
    public void setVersionName(String versionName) {
        // TextUtils.isEmpty covers both null and the empty string, hiding the label instead of
        // showing a bare prefix; "2.3.1" shows as 版本号：2.3.1.
        if (TextUtils.isEmpty(versionName)) {
            mVersionName.setVisibility(View.GONE);
        } else {
            mVersionName.setVisibility(View.VISIBLE);
            mVersionName.setText("版本号：" + versionName);
        }
    }

    //接受或者拒绝协议
    public void setOnHandleListener(OnHandleListener listener) {
        // The button handlers read this field at tap time, so setting it after the dialog is shown
        // still takes effect.
        mListener = listener;
    }

    //触发协议内容
    public void setOnOpenProtocolListener(OnOpenProtocolListener listener){
        mProtocolListener = listener;
    }

    /**
     * Callbacks for the two links in the description text; the dialog stays open when they fire.
     */
    public interface OnOpenProtocolListener {
        void onOpenUserProtocol();
        void onOpenPrivacyProtocol();
    }

    /**
     * One of these fires per button tap, after the dialog has been dismissed.
     */
    public interface OnHandleListener {
        void onOk();
        void onReject();
    }


}
