/*
 * Runs the SMS login screen. The slider must be dragged fully right before a code is requested. A
 * successful login replaces the whole task with MainActivity. mVerified is the gate shared by the
 * slider and the code button, and two LiveData streams from LoginViewModel drive the rest of the
 * screen.
 */
package com.syvotia.mmtp.view.login.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityLoginSmsBinding;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.login.LoginViewModel;
import com.syvotia.mmtp.view.mine.annex.PdfReadActivity;
import com.syvotia.mmtp.view.mine.progress.ProgressCallBack;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * SMS login: slide to verify, get the code (the server returns it, so it is filled in), agree to
 * the terms and log in; the login button is bound in the layout to LoginViewModel.loginSms.
 */
public class LoginSmsActivity extends BaseActivity<ActivityLoginSmsBinding, LoginViewModel> {
    /**
     * Set once when the slider reaches its end and never cleared, so the screen stays verified for
     * the life of this instance.
     */
    private boolean mVerified;

    @Override
    protected void initView() {
        mBinding.setRxActivity(this);
        mBinding.setLoginViewModel(mViewModel);
        mBinding.seekbarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The flag check stops a second request if progress reports the maximum again, and
                // disabling the bar keeps the user from dragging it back.
                if (!mVerified && progress >= seekBar.getMax()) {
                    mVerified = true;
                    seekBar.setEnabled(false);
                    mBinding.tvSeekbarPrompt.setText("验证通过");
                    requestCode();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Released before the end: slide again from the start.
                if (!mVerified) {
                    // Without this reset, a partly dragged slider would stay where it was
                    // released.
                    seekBar.setProgress(0);
                }
            }
        });
        mBinding.tvVerifyCode.setOnClickListener(v -> {
            if (mVerified) {
                requestCode();
            } else {
                ToastUtil.showShort("请先向右滑动完成验证");
            }
        });
        mBinding.tvVerifyCode.setOnCountDownFinishListener(() -> mBinding.tvVerifyCode.setText("重新获取"));
        // Each code from the view model restarts the countdown and replaces whatever is typed in
        // the code field.
        mViewModel.smsData().observe(this, code -> {
            mBinding.tvVerifyCode.start();
            mBinding.etVerifyCode.setText(code);
        });
        mViewModel.login().observe(this, result -> {
            if (result.getCode() == 0) {
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from MainActivity does
                // not return here; finish also ends this activity at once.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (!TextUtils.isEmpty(result.getMessage())) {
                ToastUtil.showShort(result.getMessage());
            }
        });
        mBinding.tvUserAgreement.setOnClickListener(v -> openProtocol(H5Loader.userAgreement()));
        mBinding.tvSecretAgreement.setOnClickListener(v -> openProtocol(H5Loader.secretAgreement()));
    }

    private void requestCode() {
        // Only surrounding spaces are removed before the number is sent.
        mViewModel.smsCode(this, mBinding.etPhoneNum.getText().toString().trim());
    }

    /**
     * Downloads the agreement PDF into the cache folder and opens it.
     */
    private void openProtocol(String url) {
        // The name is the text after the last slash, so "docs/terms.pdf" gives "terms.pdf"; a url
        // with no slash is used whole because lastIndexOf returns -1.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        File file = new File(getCacheDir(), fileName);
        // The callback gets the same cache folder and name that file points to, and the path
        // handed to PdfReadActivity is right only while these two stay in step.
        mViewModel.openProtocol(this, url, new ProgressCallBack<ResponseBody>(getCacheDir().getAbsolutePath(), fileName) {
            @Override
            public void onSuccess(ResponseBody body) {
                Intent intent = new Intent(LoginSmsActivity.this, PdfReadActivity.class);
                intent.putExtra("pdfPath", file.getAbsolutePath());
                intent.putExtra("title", fileName);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort("协议加载失败");
            }

            @Override
            public void progress(long progress, long total) {
            }
        });
    }

    @Override
    protected LoginViewModel initViewModel() {
        return new LoginViewModel();
    }
}
