package com.syvotia.mmtp.view.mine.setting;

import android.widget.RadioButton;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.databinding.ActivityIpSettingBinding;
import com.syvotia.mmtp.utils.ToastUtil;

/**
 * Server environment switch. REST calls follow at once; the IM server is read at start-up, so it
 * follows after a restart.
 */
public class IpSettingActivity extends BaseActivity<ActivityIpSettingBinding, IpSettingViewModel> {

    @Override
    protected void initView() {
        mBinding.setContext(this);
        // Indexed by AppConfig's types: IP_DEV, IP_TEST, DOMAIN_RELEASE, IP_RELEASE.
        RadioButton[] buttons = {mBinding.rbDev, mBinding.rbTest, mBinding.rbDomainRelease, mBinding.rbIpRelease};
        int type = AppConfig.ipType();
        // Any other stored value is served as IP_RELEASE (see AppConfig.baseIp).
        buttons[type >= AppConfig.IP_DEV && type <= AppConfig.IP_RELEASE ? type : AppConfig.IP_RELEASE].setChecked(true);
        mBinding.tvOk.setOnClickListener(v -> {
            // The checked button's index is stored as the type itself, so the array order must
            // stay in step with AppConfig's values.
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].isChecked()) {
                    // Persisted for later starts, and set in memory so REST calls switch without a
                    // restart.
                    SpUtils.getInstance().setInt(AppConfig.BASE_IP_TYPE, i);
                    AppConfig.setBaseIpType(i);
                }
            }
            // Shown whether or not the choice changed.
            ToastUtil.showShort("环境已切换，即时通讯重启应用后生效");
            finish();
        });
    }

    @Override
    protected IpSettingViewModel initViewModel() {
        return new IpSettingViewModel();
    }
}
