/*
 * Abstract typed handle for the SMS login layout, exposing eighteen non-null view fields and two
 * bindable variables: an RxAppCompatActivity and a LoginViewModel. Their setters are left to a
 * subclass. Every static inflate and bind overload resolves to the activity_login_sms layout.
 * Overloads without a component argument pass DataBindingUtil's default component to the component
 * variants, which call ViewDataBinding.inflateInternal or bind. The getters return whatever a
 * setter last stored, so they read null until a subclass assigns the fields.
 */
package com.syvotia.mmtp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.login.LoginViewModel;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class ActivityLoginSmsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView btnLogin;
    @NonNull
    public final android.widget.CheckBox cbAgreement;
    @NonNull
    public final com.syvotia.mmtp.framework.widget.NullMenuEditText etPhoneNum;
    @NonNull
    public final android.widget.EditText etVerifyCode;
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.widget.ImageView ivWechat;
    @NonNull
    public final android.widget.ImageView ivZfb;
    @NonNull
    public final android.widget.LinearLayout llLoginOtherWay;
    @NonNull
    public final android.widget.LinearLayout llRoot;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llcAgreement;
    @NonNull
    public final android.widget.RelativeLayout rlVerifyCode;
    @NonNull
    public final com.syvotia.mmtp.view.login.VerifySeekbar seekbarProgress;
    @NonNull
    public final android.widget.TextView tvFastLogin;
    @NonNull
    public final android.widget.TextView tvOtherWay;
    @NonNull
    public final android.widget.TextView tvSecretAgreement;
    @NonNull
    public final android.widget.TextView tvSeekbarPrompt;
    @NonNull
    public final android.widget.TextView tvUserAgreement;
    @NonNull
    public final com.syvotia.mmtp.common.widget.CountDownButton tvVerifyCode;
    /**
     * This activity is handed to LoginViewModel.loginSms when the login button is clicked, and it
     * may still be null at that point.
     */
    @Bindable
    protected RxAppCompatActivity mRxActivity;
    /**
     * While this is null, a click on the login button does nothing in the implementing class.
     */
    @Bindable
    protected LoginViewModel mLoginViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks, and the SMS login
     * implementation passes 0; each view argument is stored as given in its final field.
     */
    protected ActivityLoginSmsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnLogin, android.widget.CheckBox cbAgreement, com.syvotia.mmtp.framework.widget.NullMenuEditText etPhoneNum, android.widget.EditText etVerifyCode, android.widget.ImageView ivLogo, android.widget.ImageView ivWechat, android.widget.ImageView ivZfb, android.widget.LinearLayout llLoginOtherWay, android.widget.LinearLayout llRoot, androidx.appcompat.widget.LinearLayoutCompat llcAgreement, android.widget.RelativeLayout rlVerifyCode, com.syvotia.mmtp.view.login.VerifySeekbar seekbarProgress, android.widget.TextView tvFastLogin, android.widget.TextView tvOtherWay, android.widget.TextView tvSecretAgreement, android.widget.TextView tvSeekbarPrompt, android.widget.TextView tvUserAgreement, com.syvotia.mmtp.common.widget.CountDownButton tvVerifyCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.cbAgreement = cbAgreement;
        this.etPhoneNum = etPhoneNum;
        this.etVerifyCode = etVerifyCode;
        this.ivLogo = ivLogo;
        this.ivWechat = ivWechat;
        this.ivZfb = ivZfb;
        this.llLoginOtherWay = llLoginOtherWay;
        this.llRoot = llRoot;
        this.llcAgreement = llcAgreement;
        this.rlVerifyCode = rlVerifyCode;
        this.seekbarProgress = seekbarProgress;
        this.tvFastLogin = tvFastLogin;
        this.tvOtherWay = tvOtherWay;
        this.tvSecretAgreement = tvSecretAgreement;
        this.tvSeekbarPrompt = tvSeekbarPrompt;
        this.tvUserAgreement = tvUserAgreement;
        this.tvVerifyCode = tvVerifyCode;
    }

    @NonNull
    public static ActivityLoginSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent returns whatever component was last set
        // process-wide, which can be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant should be used by generated code only.
     */
    @NonNull
    @Deprecated
    public static ActivityLoginSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All four inflate variants end here or in the parentless variant below, always with
        // R.layout.activity_login_sms.
        return ViewDataBinding.<ActivityLoginSmsBinding>inflateInternal(inflater, R.layout.activity_login_sms, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoginSmsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant should be used by generated code only.
     */
    @NonNull
    @Deprecated
    public static ActivityLoginSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent the inflated root is not attached, and no parent generates layout
        // params for it.
        return ViewDataBinding.<ActivityLoginSmsBinding>inflateInternal(inflater, R.layout.activity_login_sms, null, false, component);
    }

    public static ActivityLoginSmsBinding bind(@NonNull View view) {
        // The view passed in should be the root of an activity_login_sms layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This variant should be used by generated code only.
     */
    @Deprecated
    public static ActivityLoginSmsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from activity_login_sms, because the
        // binding's class is chosen by that layout.
        return (ActivityLoginSmsBinding) bind(component, view, R.layout.activity_login_sms);
    }

    /**
     * The implementing class stores the value, sets dirty bit 0x1, notifies id 21 and requests a
     * rebind.
     */
    public abstract void setRxActivity(@Nullable RxAppCompatActivity rxActivity);

    @Nullable
    public RxAppCompatActivity getRxActivity() {
        return mRxActivity;
    }

    /**
     * The implementing class stores the value, sets dirty bit 0x2, notifies id 12 and requests a
     * rebind.
     */
    public abstract void setLoginViewModel(@Nullable LoginViewModel loginViewModel);

    @Nullable
    public LoginViewModel getLoginViewModel() {
        return mLoginViewModel;
    }
}
