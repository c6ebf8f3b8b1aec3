/*
 * Shows a dialog that asks for a rejection reason: tapping tv_reject passes the trimmed text from
 * et_reason to the OnRejectListener and then closes the dialog, while tapping tv_cancel only
 * closes it. The listener comes from a constructor or from setOnRejectListener, and only the one
 * set at the moment of the tap is called. Dialog runs onCreate on the first show of an instance,
 * so the content view is built once. A reused instance keeps its views, along with any text left
 * in the field.
 */
package com.syvotia.mmtp.view.server.proxy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.utils.ToastUtil;

public class HandleProxyDialog extends Dialog {

    private Context mContext;

    private String positiveName;
    private String negativeName;
    private String title;
    private String content;
    private SpannableStringBuilder spanStr = null;

    private int gravity = Gravity.CENTER;
    private int textColor = BigPotato.getInstance()
                                      .getApplicationContext()
                                      .getResources()
                                      .getColor(R.color.color_323232);

    public HandleProxyDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public HandleProxyDialog(@NonNull Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public HandleProxyDialog(@NonNull Context context, int themeResId, String content, OnRejectListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public HandleProxyDialog(@NonNull Context context, String content) {
        super(context, R.style.NormalDialogStyle);
        this.mContext = context;
        this.content = content;
    }

    protected HandleProxyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    private OnRejectListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added. The transparent background lets the layout's own shape show
        // without the default dialog frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_handle_proxy);
        // A tap outside the dialog or the back key dismisses it without calling the listener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        EditText et_reason = findViewById(R.id.et_reason);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        findViewById(R.id.tv_reject).setOnClickListener(v -> {
            String reason = et_reason.getText().toString().trim();
            // A blank or whitespace-only reason keeps the dialog open with a toast and never
            // reaches the listener.
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.showShort("请输入驳回原因");
                return;
            }

            // A NumberFormatException thrown by the listener is only logged, so the dialog still
            // closes; any other exception skips dismiss().
            try {
                if (listener != null) listener.onReject(reason);

            }catch (NumberFormatException e){
                LogUtils.e(e.getMessage());
            }

            dismiss();
        });
    }

    public void setOnRejectListener(OnRejectListener listener) {
        this.listener = listener;
    }

    public interface OnRejectListener {
        void onReject(String reason);
    }
}
