/*
 * Validates login and SMS-code input, showing a toast for the first failed check, and passes valid
 * input to UserRepository with a Callback that copies each result into a LiveData the screen
 * observes. Version checks, APK upgrade and protocol opening are forwarded to the repository with
 * no extra logic.
 */
package com.syvotia.mmtp.view.login;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.common.utils.RegularStrings;
import com.syvotia.mmtp.persistence.user.UserRepository;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.version.VersionInfo;
import com.syvotia.mmtp.version.VersionParams;
import com.syvotia.mmtp.view.login.bean.response.LoginResult;
import com.syvotia.mmtp.view.mine.progress.ProgressCallBack;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class LoginViewModel extends BaseViewModel<UserRepository> {
    private MutableLiveData<LoginResult> mLoginResult = new MutableLiveData<>();
    private MutableLiveData<String> mSmsCodeData = new MutableLiveData<>();

    @Override
    public UserRepository createRepository() {
        return new UserRepository();
    }

    /**
     * Checks run in a fixed order: empty phone, phone format, empty code, then agreement; only the
     * first failure is shown and no request is sent. E.g. a valid phone with an empty code shows
     * the empty-code toast even when the agreement is unchecked.
     */
    public void loginSms(RxAppCompatActivity activity, CharSequence phone, CharSequence smsCode, boolean isAgree) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空", Toast.LENGTH_SHORT);
        } else if (!RegularStrings.isTelPhoneNumber(phone.toString().trim())) {
            ToastUtil.show("手机号格式不正确", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show("验证码不能为空", Toast.LENGTH_SHORT);
        } else if (!isAgree) {
            ToastUtil.show("未同意《用户服务协议》《隐私协议》", Toast.LENGTH_SHORT);
        } else {
            this.mRepository.loginSms(activity, phone, smsCode, new Callback<LoginResult>() {
                @Override
                public void onResult(LoginResult loginResult) {
                    LoginViewModel.this.mLoginResult.setValue(loginResult);
                }
            });
        }
    }

    /**
     * Only emptiness is checked here, not format, so a malformed phone still reaches the request.
     */
    public void smsCode(RxAppCompatActivity activity, CharSequence phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空", Toast.LENGTH_SHORT);
        } else {
            this.mRepository.smsCode(activity, phone, new Callback<String>() {
                @Override
                public void onResult(String code) {
                    LoginViewModel.this.mSmsCodeData.setValue(code);
                }
            });
        }
    }

    public LiveData<VersionInfo> checkVersion(RxAppCompatActivity activity) {
        // A new VersionParams is built on each call, and the LiveData comes straight from the
        // repository.
        return this.mRepository.versionCheck(activity, new VersionParams());
    }

    public void upgradeApk(RxAppCompatActivity activity, ProgressCallBack progressCallBack) {
        this.mRepository.upgradeApk(activity, progressCallBack);
    }

    public void openProtocol(RxAppCompatActivity activity, String url, ProgressCallBack progressCallBack) {
        this.mRepository.openProtocol(activity, url, progressCallBack);
    }

    /**
     * Both accessors return the MutableLiveData itself, so callers can observe it and could also
     * set it.
     */
    public MutableLiveData<String> smsData() {
        return this.mSmsCodeData;
    }

    public MutableLiveData<LoginResult> login() {
        return this.mLoginResult;
    }
}
