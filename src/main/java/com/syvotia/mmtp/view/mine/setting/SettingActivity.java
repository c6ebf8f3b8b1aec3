/*
 * Wires each settings row to its screen and turns the logout row into a confirm dialog. Confirming
 * sets a flag and sends the logout request through MainViewModel. The base activity then calls
 * dismissDialog when the request ends, and the flag tells that hook to tear the session down. The
 * flag must be set before logout is called.
 */
package com.syvotia.mmtp.view.mine.setting;

import android.content.Intent;

import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivitySettingBinding;
import com.syvotia.mmtp.framework.widget.CommonDialog;
import com.syvotia.mmtp.view.MainViewModel;
import com.syvotia.mmtp.view.login.LogOffActivity;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;

/**
 * Settings: help and feedback, account deletion, the server environment and logging out.
 */
public class SettingActivity extends BaseActivity<ActivitySettingBinding, MainViewModel> {
    /**
     * Kept so that onDestroy can close the dialog if it is still showing.
     */
    private CommonDialog mLogoutDialog;
    /**
     * True only between a confirmed logout and the next dismissDialog.
     */
    private boolean mLoggingOut;

    @Override
    protected void initView() {
        mBinding.setContext(this);
        mBinding.tvHelpFeedback.setOnClickListener(v -> startActivity(new Intent(this, HelpFeedbackActivity.class)));
        mBinding.tvLogOff.setOnClickListener(v -> startActivity(new Intent(this, LogOffActivity.class)));
        mBinding.tvIpSetting.setOnClickListener(v -> startActivity(new Intent(this, IpSettingActivity.class)));
        mBinding.tvLogout.setOnClickListener(v -> {
            // A new dialog is built on every tap; cancelling leaves the flag unchanged.
            mLogoutDialog = new CommonDialog(this, R.style.NormalDialogStyle, "确定要退出登录吗？", (dialog, confirm) -> {
                if (confirm) {
                    mLoggingOut = true;
                    mViewModel.logout(this);
                }
            }).setPositiveButton("确定").setNegativeButton("取消").setTitle("退出登录");
            mLogoutDialog.show();
        });
    }

    /**
     * Runs when a request ends. After the logout request (whatever its outcome) the session is
     * left here too: IM log-off, account cleared, back to the SMS login.
     */
    @Override
    public void dismissDialog() {
        super.dismissDialog();
        if (mLoggingOut) {
            // Cleared first, so a later dismissDialog call does not repeat the log-off.
            mLoggingOut = false;
            SDKApp.app().logoff(BigPotato.getInstance());
            Account.clear();
            Intent intent = new Intent(this, LoginSmsActivity.class);
            // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from the
            // login screen cannot reach the old session's screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected MainViewModel initViewModel() {
        return new MainViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing an open dialog here keeps the destroyed activity from leaking its window.
        if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
            mLogoutDialog.dismiss();
        }
    }
}
