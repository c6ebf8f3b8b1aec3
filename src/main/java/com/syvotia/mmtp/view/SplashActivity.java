package com.syvotia.mmtp.view;

import android.content.Intent;
import android.text.TextUtils;

import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.databinding.ActivitySplashBinding;
import com.syvotia.mmtp.view.guide.UseGuideActivity;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;

/**
 * Launcher: asks for the start-up permissions, then opens the guide on the first start, the main
 * screen with a saved session, or the SMS login.
 */
public class SplashActivity extends BaseActivity<ActivitySplashBinding, SplashViewModel> {

    @Override
    protected void initView() {
        // A refused permission does not stop the app; the screens that need it ask again.
        RequestPermissionActivity.start(this, RequestPermissionActivity.TYPE_START,
                new RequestPermissionActivity.RequestPermissionCallback() {
                    @Override
                    public void onSuccess() {
                        next();
                    }

                    @Override
                    public void onFail() {
                        next();
                    }
                });
    }

    /**
     * The first-start check comes before the token check, so the guide wins even when a session is
     * saved.
     */
    private void next() {
        Class<?> target;
        // A missing flag defaults to true and opens the guide.
        if (SpUtils.getInstance().getBoolean(AppConfig.FIRST_START, true)) {
            target = UseGuideActivity.class;
        } else if (!TextUtils.isEmpty(Account.token)) {
            target = MainActivity.class;
        } else {
            target = LoginSmsActivity.class;
        }
        startActivity(new Intent(this, target));
        // Finishing the splash keeps Back on the target screen from returning to it.
        finish();
    }

    @Override
    protected SplashViewModel initViewModel() {
        return new SplashViewModel();
    }
}
