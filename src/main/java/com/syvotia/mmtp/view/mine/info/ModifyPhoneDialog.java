/*
 * Dialog that checks the user's current phone number by SMS before a number change is allowed. The
 * code button validates the number, asks ModifyPhoneViewModel for a code and starts its countdown
 * once the code arrives. Submit validates both fields and asks the view model to confirm them.
 * Every request casts the constructor's context to RxAppCompatActivity and to a lifecycle owner,
 * so the dialog must be built from such an activity. A true result is reported through
 * OnPositiveListener, which UserInfoActivity uses to open the new-number screen.
 */
package com.syvotia.mmtp.view.mine.info;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.RegularStrings;
import com.syvotia.mmtp.common.widget.CountDownButton;
import com.syvotia.mmtp.utils.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class ModifyPhoneDialog extends Dialog {
    private Context mContext;
    private SpannableStringBuilder spanStr = null;
    private OnPositiveListener listener;
    /**
     * Built directly in every constructor, so each dialog instance has its own view model.
     */
    private ModifyPhoneViewModel mViewModel;

    public ModifyPhoneDialog(@NonNull Context context) {
        super(context, R.style.NormalDialogStyle);
        mContext = context;
        mViewModel = new ModifyPhoneViewModel();
    }

    public ModifyPhoneDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mViewModel = new ModifyPhoneViewModel();
    }

    protected ModifyPhoneDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        mViewModel = new ModifyPhoneViewModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the title is removed first;
        // the theme's window background is then replaced with a transparent one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_modify_phone);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initView();

    }

    private void initView() {
        EditText etPhone = findViewById(R.id.et_phone);
        EditText etSmsCode = findViewById(R.id.et_sms_code);

        CountDownButton cdBtnGetSmsCode = findViewById(R.id.verify_code);


        cdBtnGetSmsCode.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            if(!verifyPhone(phone))
                return;
            // The casts throw ClassCastException if the context is not an RxAppCompatActivity. The
            // countdown starts and the code field is filled only when a code string is emitted.
            mViewModel.verifyOldPhone((RxAppCompatActivity) mContext, phone).observe((AppCompatActivity) mContext,smsResult-> {
                cdBtnGetSmsCode.start();
                etSmsCode.setText(smsResult);
            });

        });

        // Restores the button's label when the countdown ends.
        cdBtnGetSmsCode.setOnCountDownFinishListener(() -> cdBtnGetSmsCode.setText("验证码"));

        findViewById(R.id.tv_cancel).setOnClickListener(v->this.dismiss());
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            if(!verifyPhone(phone))
                return;
            String smsCode = etSmsCode.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.showShort("请输入验证码");
                return;
            }

            // Any emitted result closes the dialog, true or false. The listener is called only for
            // true and only if one was set, so a false result just closes the dialog without
            // moving on.
            mViewModel.confirmOldPhone((RxAppCompatActivity) mContext, phone, smsCode).observe((LifecycleOwner) mContext,success-> {
                this.dismiss();
                if (success && null != listener) {
                    listener.onPositiveClick();
                }
            });
        });
    }

    /**
     * Same checks as in ModifyPhoneActivity, with its own message for an empty number; it shows a
     * toast and returns false on failure.
     */
    public boolean verifyPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入手机号");
            return false;
        }
        if (!RegularStrings.isTelPhoneNumber(phone)) {
            ToastUtil.showShort("手机号不正确");
            return false;
        }

        return true;
    }

    public void setOnPositiveListener(OnPositiveListener listener) {
        this.listener = listener;
    }

    public interface OnPositiveListener {
        void onPositiveClick();
    }
}
