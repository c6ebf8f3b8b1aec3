package com.syvotia.mmtp.view.mine.auth;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityAuthFailBinding;

/**
 * Static failure screen; the layout reaches the activity through the bound context.
 */
public class AuthFailActivity extends BaseActivity<ActivityAuthFailBinding, AuthFailViewModel> {

    @Override
    protected void initView() {
        mBinding.setContext(this);
        mBinding.ivRetry.setOnClickListener(v -> finish());
    }

    @Override
    protected AuthFailViewModel initViewModel() {
        return new AuthFailViewModel();
    }
}
