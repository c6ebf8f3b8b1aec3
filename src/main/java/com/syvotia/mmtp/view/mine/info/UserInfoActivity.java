/*
 * Profile screen that shows the signed-in user's details and starts the phone-change flow.
 * initView registers the result launcher, hides rows by Account.roleId, wires the phone row and
 * loads the data. loadData chooses the manager or the plain-user request by role, then either
 * fills the views or, for a user id of 0, sends the user back to login. Tapping the phone row
 * opens ModifyPhoneDialog, and its confirmed result launches ModifyPhoneActivity through
 * mLauncher. A RESULT_OK from that screen reloads the data.
 */
package com.syvotia.mmtp.view.mine.info;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityUserInfoBinding;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.login.bean.response.UserManagerInfo;
import com.syvotia.mmtp.view.mine.bean.response.AccountManagerInfo;

import me.jessyan.autosize.internal.CustomAdapt;

public class UserInfoActivity extends BaseActivity<ActivityUserInfoBinding, UserInfoViewModel> implements CustomAdapt {
    private ModifyPhoneDialog mDialog;
    /**
     * Set in initLauncher and nulled in onDestroy; it has to be non-null when the dialog's
     * listener fires.
     */
    ActivityResultLauncher<Intent> mLauncher;

    @Override
    protected void initView() {
        mBinding.setContext(this);

        // Registered before anything can launch it; AndroidX also requires registration before the
        // activity is started.
        initLauncher();
        showAndHideByRoleId();
        mBinding.rlPhone.setOnClickListener(v -> {
            // A new dialog is built on every tap. Setting the listener after show still works,
            // because the listener is read only when the old phone is confirmed.
            mDialog = new ModifyPhoneDialog(this);
            mDialog.show();
            mDialog.setOnPositiveListener(new ModifyPhoneDialog.OnPositiveListener() {
                @Override
                public void onPositiveClick() {
                    mLauncher.launch(new Intent(UserInfoActivity.this, ModifyPhoneActivity.class));
                }
            });
        });

        loadData();
    }

    private void initLauncher() {
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK triggers a reload; any other result leaves the shown data as it
                // is.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    loadData();
                }
            }
        });
    }

    /**
     * Logs off the SDK and clears Account before opening the login screen. NEW_TASK together with
     * CLEAR_TASK starts login in a fresh task and removes the existing one, and exitApp runs last.
     */
    private void reLogin() {
        SDKApp.app().logoff(BigPotato.getInstance());
        Account.clear();
        Intent intent = new Intent(this, LoginSmsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        BigPotato.getInstance().exitApp();
    }

    private void loadData() {
        // Role 9 loads the combined manager record and every other role loads the plain user
        // record; in both branches a user id of 0 calls reLogin instead of filling the screen.
        if (Account.roleId == 9) {
            mViewModel.manager(this, Account.userId).observe(this, info -> {
                // A null response or a missing manager part is ignored, leaving the views
                // unchanged.
                if (null != info && null != info.getUserManagerInfoVO()) {
                    if (isLogOff(info.getUserManagerInfoVO().getUserId())){
                        ToastUtil.showShort("用户信息异常，请重新登录");
                        reLogin();
                    }else {
                        fillManagerInfo(info);

                    }
                }
            });
        } else {
            mViewModel.user(this, Account.userId).observe(this, user -> {
                if (isLogOff(user.getUserId())){
                    ToastUtil.showShort("用户信息异常，请重新登录");
                    reLogin();
                }else {
                    mBinding.setUser(user);
                }
            });
        }
    }

    /**
     * Returns early at each missing part, so a null user part leaves the manager fields set and
     * only phone and sex untouched. The area joins province, city and district with no separator
     * and skips empty parts: province P, an empty city and district D give "PD".
     */
    private void fillManagerInfo(AccountManagerInfo info) {
        if (null == info) return;

        UserManagerInfo manager = info.getUserManagerInfoVO();

        if (null == manager) return;
        mBinding.tvRealName.setText(manager.getRealName());
        mBinding.tvIdNumber.setText(manager.getIdNumber());
        mBinding.tvOrgName.setText(manager.getAffiliation());
        mBinding.tvOrgAddress.setText(manager.getNetAddress());
        StringBuilder areaStrBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(manager.getCprovince())) {
            areaStrBuilder.append(manager.getCprovince());
        }
        if (!TextUtils.isEmpty(manager.getCcity())) {
            areaStrBuilder.append(manager.getCcity());
        }
        if (!TextUtils.isEmpty(manager.getCdistrict())) {
            areaStrBuilder.append(manager.getCdistrict());
        }
        mBinding.tvArea.setText(areaStrBuilder.toString());

        User user = info.getUserVO();
        if (null == user) return;
        mBinding.tvPhone.setText(user.getPhone());

        // A sex value of 0 shows one label and any other value shows the other.
        mBinding.tvSex.setText(user.getSex() == 0 ? "女" : "男");

    }

    /**
     * Role 0 hides five rows, roles 1 and 2 hide three of those, and any other role keeps every
     * row visible.
     */
    private void showAndHideByRoleId() {
        if (Account.roleId == 0) {
            mBinding.rlIdNumber.setVisibility(View.GONE);
            mBinding.rlAddress.setVisibility(View.GONE);
            mBinding.rlSex.setVisibility(View.GONE);
            mBinding.rlOrgName.setVisibility(View.GONE);
            mBinding.rlArea.setVisibility(View.GONE);
        } else if (Account.roleId == 1 || Account.roleId == 2) {
            mBinding.rlAddress.setVisibility(View.GONE);
            mBinding.rlOrgName.setVisibility(View.GONE);
            mBinding.rlArea.setVisibility(View.GONE);
        }

    }

    @Override
    protected UserInfoViewModel initViewModel() {
        return new UserInfoViewModel();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 812;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a repeated call does nothing.
        if(null!=mLauncher){
            mLauncher.unregister();
            mLauncher=null;
        }
    }
    /**
     * Only a user id of 0 counts as signed out; any other id, negative ones included, is accepted.
     */
    private boolean isLogOff(long userId) {
        if (userId==0){
            return true;
        }
        return false;
    }
}
