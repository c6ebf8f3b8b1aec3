/*
 * Account-deletion screen: it shows a styled warning text, and tapping the log-off view opens a
 * confirm dialog. Confirming asks LogOffViewModel, which asks LogOffRepository, for a LiveData
 * result; only a true value logs out of the SDK, clears the stored account and restarts at the SMS
 * login screen. Declining closes the screen, and onDestroy dismisses any dialog still showing.
 */
package com.syvotia.mmtp.view.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SpanUtils;
import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityLogOffBinding;
import com.syvotia.mmtp.framework.widget.CommonDialog;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;

public class LogOffActivity extends BaseActivity<ActivityLogOffBinding, LogOffViewModel> {
    /**
     * Kept so onDestroy can dismiss a dialog that is still on screen when the activity goes away.
     */
    private CommonDialog mLogOffDialog;

    @Override
    protected void initView() {
        this.mBinding.setContext(this);
        // Each setter call styles the line appended just before it, the empty appendLine calls add
        // blank spacer lines, and create() is what writes the assembled text into the TextView.
        SpanUtils.with(this.mBinding.tvLogOffDescribe).appendLine("你提交的注销申请前请注意验证以下信息：").setForegroundColor(Color.parseColor("#4A4A4A")).setFontSize(14, true).appendLine("").appendLine("注销账号是不可恢复的操作，操作之前请确认账号及账号相关信息资料无法找回（即使使用相同手机号再次注册使用）包括不限于以下内容：").setFontSize(15, true).setBold().appendLine("").appendLine("1.你将无法登录使用本账号，你的联系人也将无法通过本账号在系统内联系您。").setForegroundColor(Color.parseColor("#333333")).setFontSize(15, true).appendLine("").appendLine("2.你的个人资料、单位资料、业务资料、活动资料、商机资料等均会删除无法找回。").setForegroundColor(Color.parseColor("#333333")).setFontSize(15, true).appendLine("").appendLine("3.你在平台所发布的动态、评论、收藏、关注、点赞等操作资料均会被删除且无法找回。").setForegroundColor(Color.parseColor("#333333")).setFontSize(15, true).create();
        this.mBinding.tvLogOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LogOffActivity.this.showLogOffDialog(view);
            }
        });
    }

    public void showLogOffDialog(View v) {
        CommonDialog commonDialog = new CommonDialog(this, R.style.NormalDialogStyle, "确定要注销平台账号吗？", new CommonDialog.OnCloseListener() {
            @Override
            public final void onClick(Dialog dialog, boolean confirm) {
                LogOffActivity.this.onLogOffDialogClosed(dialog, confirm);
            }
        });
        // Each call builds a new dialog and overwrites this field, so only the latest one is
        // tracked for dismissal.
        this.mLogOffDialog = commonDialog;
        commonDialog.setPositiveButton("去意已决").setNegativeButton("再想想").setTitle("注销提示").show();
    }

    /**
     * Each confirmation starts a fresh request through the view model and adds a new observer tied
     * to this activity's lifecycle.
     */
    public void onLogOffDialogClosed(Dialog dialog, boolean confirm) {
        if (confirm) {
            this.mViewModel.logOff(this).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean result) {
                    // Only a true result from the server logs the user out.
                    if (!Boolean.TRUE.equals(result)) {
                        return;
                    }
                    // SDK log-off and Account.clear both run before the login screen is started.
                    SDKApp.app().logoff(BigPotato.getInstance());
                    Account.clear();
                    Intent intent = new Intent(LogOffActivity.this, LoginSmsActivity.class);
                    // The flags clear the back stack so Back cannot return to the deleted
                    // session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    LogOffActivity.this.startActivity(intent);
                    LogOffActivity.this.finish();
                }
            });
        } else {
            // Choosing not to log off closes the screen as well, not just the dialog.
            finish();
        }
    }

    @Override
    protected LogOffViewModel initViewModel() {
        return new LogOffViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog here keeps its window from outliving the destroyed activity.
        if (this.mLogOffDialog != null && this.mLogOffDialog.isShowing()) {
            this.mLogOffDialog.dismiss();
            this.mLogOffDialog = null;
        }
    }
}
