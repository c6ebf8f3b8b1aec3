/*
 * Concrete SMS login binding. mapBindings fills an 18-slot array from the root view, with slot 0
 * the root LinearLayout, slot 1 the login button and slots 2–17 the IDs in the static table. The
 * constructor creates a single click callback, and the first executeBindings attaches it to the
 * login button because invalidateAll set flag 0x4. On a click, the handler reads the current
 * activity and view model. If the view model is non-null, it passes the phone text, code text and
 * agreement checkbox state to loginSms.
 */
package com.syvotia.mmtp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.generated.callback.OnClickListener;
import com.syvotia.mmtp.view.login.LoginViewModel;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class ActivityLoginSmsBindingImpl extends ActivityLoginSmsBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_logo, 2);
        sViewsWithIds.put(R.id.et_phone_num, 3);
        sViewsWithIds.put(R.id.seekbar_progress, 4);
        sViewsWithIds.put(R.id.tv_seekbar_prompt, 5);
        sViewsWithIds.put(R.id.rl_verify_code, 6);
        sViewsWithIds.put(R.id.et_verify_code, 7);
        sViewsWithIds.put(R.id.tv_verify_code, 8);
        sViewsWithIds.put(R.id.tv_fast_login, 9);
        sViewsWithIds.put(R.id.llc_agreement, 10);
        sViewsWithIds.put(R.id.cb_agreement, 11);
        sViewsWithIds.put(R.id.tv_user_agreement, 12);
        sViewsWithIds.put(R.id.tv_secret_agreement, 13);
        sViewsWithIds.put(R.id.tv_other_way, 14);
        sViewsWithIds.put(R.id.ll_login_other_way, 15);
        sViewsWithIds.put(R.id.iv_wechat, 16);
        sViewsWithIds.put(R.id.iv_zfb, 17);
    }

    /**
     * Built once in the constructor, with this binding as its listener and the number 1.
     */
    private final android.view.View.OnClickListener mCallback2;
    // 每个bit位记录一个待重新绑定的属性
    private long mDirtyFlags = -1L;

    public ActivityLoginSmsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 18 slots: slot 0 for the root, slot 1 for the login button, and 2–17 from the table
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityLoginSmsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order; slot 0, the root, reaches llRoot, and
        // slot 1 reaches btnLogin.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]
                , (android.widget.CheckBox) bindings[11]
                , (com.syvotia.mmtp.framework.widget.NullMenuEditText) bindings[3]
                , (android.widget.EditText) bindings[7]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[0]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
                , (android.widget.RelativeLayout) bindings[6]
                , (com.syvotia.mmtp.view.login.VerifySeekbar) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[12]
                , (com.syvotia.mmtp.common.widget.CountDownButton) bindings[8]
        );
        this.btnLogin.setTag(null);
        this.llRoot.setTag(null);
        setRootTag(root);

        // listeners
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();// 初始式强制重新绘制一次UI

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 0x1 marks rxActivity, 0x2 marks loginViewModel and 0x4 marks the whole
            // layout; of these, only 0x4 makes executeBindings do work.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 21 and 12 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false, signalling that this layout has no such variable.
        if (21 == variableId) {
            setRxActivity((RxAppCompatActivity) variable);
        } else if (12 == variableId) {
            setLoginViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRxActivity(@Nullable RxAppCompatActivity RxActivity) {
        this.mRxActivity = RxActivity;
        synchronized (this) {
            // OR keeps bits from earlier calls, so setting both variables before a pass leaves the
            // flags at 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setLoginViewModel(@Nullable LoginViewModel LoginViewModel) {
        this.mLoginViewModel = LoginViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RxAppCompatActivity rxActivity = mRxActivity;
        LoginViewModel loginViewModel = mLoginViewModel;
        // Setting a variable (0x1 or 0x2) does not reattach the listener; the click handler reads
        // both variables at click time instead.
        if ((dirtyFlags & 0x4L) != 0) { // btnLogin.onClick的监听器执行绑定

            this.btnLogin.setOnClickListener(mCallback2);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // rxActivity
        RxAppCompatActivity rxActivity = mRxActivity;
        // loginViewModel
        LoginViewModel loginViewModel = mLoginViewModel;
        // 仅当视图模型和输入控件都存在时才发起短信登录
        if (loginViewModel != null && etPhoneNum != null && etVerifyCode != null && cbAgreement != null) {
            // getText() is passed without conversion, so loginSms receives the editable contents
            // as they are at the moment of the click, along with a possibly null rxActivity.
            loginViewModel.loginSms(rxActivity, etPhoneNum.getText(), etVerifyCode.getText(), cbAgreement.isChecked());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is ever registered and every change report
        // returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
