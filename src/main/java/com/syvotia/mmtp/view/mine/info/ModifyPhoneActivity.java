/*
 * Screen for entering a new phone number and confirming it with an SMS code. Requesting a code and
 * submitting both pass the trimmed number through verifyPhone first. Results come back as LiveData
 * from ModifyPhoneViewModel and are observed with this activity as lifecycle owner. On a confirmed
 * true result the activity finishes with RESULT_OK, which makes UserInfoActivity reload its data.
 */
package com.syvotia.mmtp.view.mine.info;

import android.text.TextUtils;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.RegularStrings;
import com.syvotia.mmtp.databinding.ActivityModifyPhoneBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.utils.ToastUtil;

import me.jessyan.autosize.internal.CustomAdapt;

public class ModifyPhoneActivity extends BaseActivity<ActivityModifyPhoneBinding,ModifyPhoneViewModel> implements CustomAdapt {
    @Override
    protected void initView() {
        mBinding.setContext(this);

        mBinding.cdbtnGetSmsCode.setOnClickListener(v -> {
            String phone = mBinding.etNewPhone.getText().toString().trim();
            if (!verifyPhone(phone)) return;
            // The countdown starts only once the code request emits, and the emitted string is
            // written into the code field.
            mViewModel.verifyNewPhone(this, phone).observe(this,smsResult-> {
                mBinding.cdbtnGetSmsCode.start();
                mBinding.etSmsCode.setText(smsResult);
            });

        });

        // When the countdown finishes, the button label is set back to its request text.
        mBinding.cdbtnGetSmsCode.setOnCountDownFinishListener(() -> mBinding.cdbtnGetSmsCode.setText("获取验证码"));

        ImageLoader.loadLocalImage(this,R.mipmap.icon_submit,mBinding.ivSubmit, 4);


        mBinding.ivSubmit.setOnClickListener(v -> {
            String phone = mBinding.etNewPhone.getText().toString().trim();
            if (!verifyPhone(phone)) return;
            String smsCode = mBinding.etSmsCode.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.showShort("请输入验证码");
                return;
            }

            // A false result leaves the screen open with no message; only true shows the success
            // toast, sets RESULT_OK and closes.
            mViewModel.confirmNewPhone(this, phone, smsCode).observe(this, success -> {
                if (success) {
                    ToastUtil.showShort("手机号修改成功");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });

    }

    /**
     * Returns false after showing a toast for an empty or malformed number; callers trim the input
     * before passing it here.
     */
    public boolean verifyPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("请输入新手机号");
            return false;
        }
        if (!RegularStrings.isTelPhoneNumber(phone)) {
            ToastUtil.showShort("手机号不正确");
            return false;
        }
        return true;
    }

    @Override
    protected ModifyPhoneViewModel initViewModel() {
        return new ModifyPhoneViewModel();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * With isBaseOnWidth returning false, AutoSize scales this screen by height against a design
     * height of 812 dp.
     */
    @Override
    public float getSizeInDp() {
        return 812;
    }
}
