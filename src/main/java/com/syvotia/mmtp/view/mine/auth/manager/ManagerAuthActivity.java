/*
 * Collects a manager number and a service area, submits them as a manager authentication and
 * reports success to the caller. The area comes from AreaSelectActivity through an activity-result
 * launcher. Its callback stores province, city, district and area code in fields and shows them
 * joined with dashes. Submitting requires a province and sends ManagerAuthParams through the view
 * model. On success the current user is reloaded: a user id of 0 forces a logout and a fresh
 * login, otherwise the activity finishes with MANAGER_AUTH_SUCCESS.
 */
package com.syvotia.mmtp.view.mine.auth.manager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;

import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityManagerAuthBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.bean.request.ManagerAuthParams;

import me.jessyan.autosize.internal.CustomAdapt;

public class ManagerAuthActivity extends BaseActivity<ActivityManagerAuthBinding, ManagerAuthViewModel> implements CustomAdapt {

    /**
     * Result code returned to the caller after a successful authentication, distinct from the
     * standard RESULT_OK.
     */
    public static final int MANAGER_AUTH_SUCCESS = 1001;

    private String username;
    /**
     * Filled only by the area picker result; city and district stay null when the picker finished
     * at a higher level.
     */
    private String province, city, district, areaCode;
    public ActivityResultLauncher<Intent> mLauncher;

    @Override
    protected boolean initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            // The username is passed straight into the submit parameters and stays null if the
            // extra is missing.
            username = intent.getStringExtra("username");
        }
        return super.initVariable();
    }

    @Override
    protected void initView() {
        mBinding.setContext(this);
        // registerForActivityResult must run before the activity is started, so the launcher is
        // set up here, ahead of any click on the location row.
        initLauncher();

        mBinding.llLocation.setOnClickListener((v) -> {
            mLauncher.launch(new Intent(this, AreaSelectActivity.class));
        });

        mBinding.ivSubmit.setOnClickListener((v) -> {
            String managerNo = mBinding.etManagerNum.getText().toString().trim();
            // Only the province is checked; the manager number may be sent empty.
            if (TextUtils.isEmpty(province)) {
                ToastUtil.showShort("请选择客户经理所在区域");
                return;
            }

            ManagerAuthParams params = new ManagerAuthParams(managerNo, username,
                    province, city, district, areaCode);
            mViewModel.managerAuth(params).observe(this, success -> {
                if (success) {
                    // After a successful submit, the user record for Account.userId is fetched
                    // again. A null value is ignored, so the screen stays open until a non-null
                    // user arrives.
                    mViewModel.user(Account.userId).observe(this, new Observer<User>() {
                        @Override
                        public void onChanged(User user) {
                            if (user == null) {
                                return;
                            }
                            if (isLogOff(user.getUserId())) {
                                ToastUtil.showShort("用户信息异常，请重新登录");
                                reLogin();
                                return;
                            }
                            ToastUtil.showShort("客户经理认证成功");

                            setResult(MANAGER_AUTH_SUCCESS);
                            finish();
                        }
                    });
                }
            });
        });

        ImageLoader.loadLocalImage(this, R.mipmap.icon_submit, mBinding.ivSubmit, 4);
    }

    final void reLogin() {
        // The login screen starts in a fresh task with the old one cleared, so no earlier screen
        // remains behind it, and then exitApp runs.
        SDKApp.app().logoff(BigPotato.getInstance());
        Account.clear();

        Intent intent = new Intent(this, LoginSmsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        BigPotato.getInstance().exitApp();
    }

    private void initLauncher() {
        //2.定义处理启动之后的回调
        ActivityResultCallback<ActivityResult> callback = new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        province = data.getStringExtra("province");
                        city = data.getStringExtra("city");
                        district = data.getStringExtra("district");
                        areaCode = data.getStringExtra("areaCode");

                        mBinding.tvLocationName.setText(concatAddress());
                    }
                }
            }
        };

        //1.注册的逻辑用ActivityResultContract封装了
        ActivityResultContract<Intent, ActivityResult> contract
                = new ActivityResultContracts.StartActivityForResult();
        mLauncher = registerForActivityResult(contract, callback);
    }

    private String concatAddress() {
        // Joins the parts with dashes and adds the district only when a city is present. For
        // example, province A, city B and district C give "A-B-C", and province A alone gives "A".
        StringBuilder sb = new StringBuilder(province);
        if (!TextUtils.isEmpty(city)) {
            sb.append("-");
            sb.append(city);
            if (!TextUtils.isEmpty(district)) {
                sb.append("-");
                sb.append(district);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the launcher when the activity is destroyed; the null check skips this if it
        // was never registered.
        if (mLauncher != null) {
            mLauncher.unregister();
            mLauncher = null;
        }
    }

    @Override
    protected ManagerAuthViewModel initViewModel() {
        return new ManagerAuthViewModel();
    }

    final boolean isLogOff(long userId) {
        // A user id of 0 is treated as a logged-off account.
        return userId == 0;
    }

    @Override
    public float getSizeInDp() {
        return 812;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
