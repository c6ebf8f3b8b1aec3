/*
 * Binds the success layout and closes the screen when its complete button is tapped. The view
 * model carries only a default repository.
 */
package com.syvotia.mmtp.view.mine.auth;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityAuthSuccessBinding;

/**
 * Static success screen of the face verification; "complete" closes it.
 */
public class AuthSuccessActivity extends BaseActivity<ActivityAuthSuccessBinding, AuthSuccessViewModel> {

    @Override
    protected void initView() {
        mBinding.setContext(this);
        mBinding.ivComplete.setOnClickListener(v -> finish());
    }

    @Override
    protected AuthSuccessViewModel initViewModel() {
        return new AuthSuccessViewModel();
    }
}
