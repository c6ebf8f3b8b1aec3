/*
 * Shows a non-cancellable dialog offering an app update, with a version label, a scrollable
 * description, a close icon and a progress button. onCreate sets up the window and calls initView
 * to find the views and attach click handlers, so every setter here needs the dialog shown first.
 * Clicks are forwarded to OnOperatorListener. The caller then drives the button through setState
 * and setProgress, and while the button is in its PROGRESS state repeat upgrade taps are blocked.
 */
package com.syvotia.mmtp.version;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.widget.morph.MorphProgressBtn;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.utils.ToastUtil;

/**
 * 描述 版本更新
 */

public class VersionDialog extends Dialog {

    private Context mContext;
    private ImageView closeView;
    private TextView mVersionName, mVersionDes;
    private MorphProgressBtn mUpdateBtn;

    /**
     * May be null; then the close icon only dismisses and the update button does nothing.
     */
    private OnOperatorListener mListener;

    public VersionDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_version_check);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
      mVersionName = findViewById(R.id.tv_version);
      mVersionDes = findViewById(R.id.tv_describe);
      closeView = findViewById(R.id.iv_close);
      mUpdateBtn = findViewById(R.id.tv_update);

      // 设置版本关闭按钮
      ImageLoader.loadLocalImage(mContext, R.mipmap.icon_version_close, closeView, 4);
      // Notifies before dismissing, the reverse order of ProtocolDialog's buttons.
      closeView.setOnClickListener(v -> {
            if(mListener != null) mListener.close();
            dismiss();
        });

      // 设置升级操作
      mUpdateBtn.setOnClickListener(v->{
            // While an update is in progress a second tap only shows a toast, so upgrade is not
            // triggered twice.
            if(mUpdateBtn.getState() == MorphProgressBtn.State.PROGRESS){
                ToastUtil.showShort("正在更新中。。。");
                return;
            }
            if(mListener != null) { mListener.upgrade(); }
        });

        // Lets a long description scroll inside the text view rather than growing the dialog.
        mVersionDes.setMovementMethod(ScrollingMovementMethod.getInstance());

        Window window = getWindow();
        window.getDecorView().setBackground(null);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
    }

    public void forceUpgrade(int forceUpgrade) {
    }

    // 显示版本号
    public void setVersionName(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            mVersionName.setVisibility(View.GONE);
        } else {
            mVersionName.setVisibility(View.VISIBLE);
            mVersionName.setText("版本号：" + versionName);
        }
    }

    // 版本描述
    public void setVersionDes(String versionDes) {
        // The label prefix is added unconditionally, with no empty check unlike setVersionName.
        mVersionDes.setText("版本描述：" + versionDes);
    }

    // 设置下载进度
    public void setProgress(int progress) {
        // Forwards the value unchanged to the update button.
        mUpdateBtn.setProgress(progress);
    }

    // 设置状态
    public void setState(MorphProgressBtn.State state) {
        // Switching to PROGRESS is what makes the update click handler refuse new taps.
        mUpdateBtn.setState(state);
    }

    // 监听点击操作
    public void setOnOperatorListener(OnOperatorListener listener) {
        mListener = listener;
    }

    /**
     * close fires from the close icon before dismissal; upgrade fires from the update button only
     * when it is not in PROGRESS.
     */
    public interface OnOperatorListener {
        void close();

        void upgrade();

    }
}
