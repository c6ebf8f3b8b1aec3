/*
 * Shows the personal, organization and account-manager authentication status for the logged-in
 * user and routes taps to the matching flow. loadData observes the user from AuthViewModel on
 * first display and on every restart. An id of 0 forces a full logout, while any other user goes
 * to fillUserInfo, which sets texts, colours, images and click handlers from roleId, status,
 * orgStatus and orgId. One launcher serves every screen started from here, so its callback tells
 * the results apart by code. The view scales by height against an 812dp design through AutoSize.
 */
package com.syvotia.mmtp.view.mine.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;

import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityAuthBinding;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.auth.manager.ManagerAuthActivity;

import me.jessyan.autosize.internal.CustomAdapt;

public class AuthenticateActivity extends BaseActivity<ActivityAuthBinding, AuthViewModel> implements CustomAdapt {

    private ImageView mIvAuthStatus;//个人认证状态图
    private TextView mTvAuthStatus;//个人认证状态
    private ImageView mIvOrgAuthStatus;//企业认证状态图
    private TextView mTvOrgAuthStatus;//企业认证状态
    private TextView mDoManagerAuth;//认证客户经理
    /**
     * Set only in fillUserInfo; the launcher's RESULT_OK branch reads the real name from it, so a
     * user must have been loaded before that result arrives.
     */
    private User mUserInfo;
    private ActivityResultLauncher<Intent> mLauncher;

    @Override
    protected void initView() {
        mBinding.setContext(this);
        mIvAuthStatus = mBinding.ivAuthStatus;
        mTvAuthStatus = mBinding.tvAuthStatus;
        mIvOrgAuthStatus = mBinding.ivOrgAuthStatus;
        mTvOrgAuthStatus = mBinding.tvOrgAuthStatus;
        mDoManagerAuth = mBinding.tvManagerDoAuth;
        //注册回调
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent nextIntent = new Intent(this, ManagerAuthActivity.class);
                nextIntent.putExtra("username", mUserInfo.getRealName());
                mLauncher.launch(nextIntent);
            } else if (result.getResultCode() == AuthUserInfoActivity.AUTH_SUCCESS) {
                loadData();
            } else if (result.getResultCode() == 1001) {
                finish();
            }
        });

        mTvAuthStatus.setOnClickListener(v -> {
            Intent intent = new Intent(this, AuthUserInfoActivity.class);
            mLauncher.launch(intent);
        });
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on restart refreshes the status after returning from screens not launched
        // through mLauncher, such as the H5 organization flows.
        loadData();
    }

    public void loadData() {
        // A null user emits nothing. A user id of 0 is treated as broken login state and goes to
        // reLogin instead of being displayed.
        mViewModel.user(this, Account.userId).observe(this, user -> {
            if (user != null) {
                if(isLogOff(user.getUserId())){
                    ToastUtil.showShort("用户信息异常，请重新登录");
                    reLogin();
                }else{
                    fillUserInfo(user);
                }
            }
        });
    }

    /**
     * 退出登录,清除本地登录信息
     */
    private void reLogin() {

        // The order matters: the SDK session ends first, then the local account is cleared, then
        // the login screen starts in a fresh task that clears the old one, and only after that the
        // app exits.
        SDKApp.app().logoff(BigPotato.getInstance());
        Account.clear();
        Intent intent = new Intent(this, LoginSmsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        BigPotato.getInstance().exitApp();
    }

    @Override
    protected AuthViewModel initViewModel() {
        return new AuthViewModel();
    }

    /**
     * A roleId of 0 makes both rows read "立即认证". A roleId of 1 shows personal success, and the
     * organization row depends on status, orgStatus and orgId. Any other roleId starts both rows
     * at success. Example: roleId 1, status 1, orgStatus 0, orgId 5 shows "资料审核中" with the
     * auditing image, and a tap on the manager row only shows a toast.
     */
    private void fillUserInfo(User userInfo) {

        mUserInfo = userInfo;
        int roleId = userInfo.getRoleId();
        long orgId = userInfo.getOrgId();
        int orgStatus =userInfo.getOrgStatus();
        int status=userInfo.getStatus();
        int orgType=userInfo.getOrgType();
        if (roleId == 0) {
            setAuthTextStatus(mTvAuthStatus, true, "立即认证", "#FFFFFF", R.drawable.shape_corner_6_48b880);
            mIvAuthStatus.setImageResource(R.mipmap.img_do_auth);
            setAuthTextStatus(mTvOrgAuthStatus, true, "立即认证", "#FFFFFF", R.drawable.shape_corner_6_48b880);
            mIvOrgAuthStatus.setImageResource(R.mipmap.img_org_do_auth);

            mDoManagerAuth.setVisibility(View.VISIBLE);
        } else if (roleId == 1) {
            setAuthTextStatus(mTvAuthStatus, false, "恭喜！认证成功", "#0ab8c3", R.drawable.shape_corner_6);
            mIvAuthStatus.setImageResource(R.mipmap.img_auth_success);
            setAuthTextStatus(mTvOrgAuthStatus, true, "立即认证", "#FFFFFF", R.drawable.shape_corner_6_48b880);
            mIvOrgAuthStatus.setImageResource(R.mipmap.img_org_do_auth);
            // When status is not 1, or orgStatus is 2 or 4 with orgId of 0 or less, the
            // organization row keeps the "立即认证" defaults set just above.
            if(status==1){
                if(orgStatus==0) {
                    if(orgId<=0){
                        setAuthTextStatus(mTvOrgAuthStatus, true, "立即认证", "#FFFFFF", R.drawable.shape_corner_6_48b880);
                        mIvOrgAuthStatus.setImageResource(R.mipmap.img_org_do_auth);
                    }else{
                        setAuthTextStatus(mTvOrgAuthStatus, false, "资料审核中", "#F5A623", R.drawable.shape_corner_6);
                        mIvOrgAuthStatus.setImageResource(R.mipmap.img_org_auth_auditing);
                    }

                }else if(orgStatus==2){//审核不通过
                    if(orgId>0){
                        setAuthTextStatus(mTvOrgAuthStatus, true, "重新认证", "#0ab8c3", R.drawable.shape_corner_6);
                        mIvOrgAuthStatus.setImageResource(R.mipmap.img_org_auth_audit_fail);
                    }

                }else if(orgStatus==4){
                    if(orgId>0){
                        setAuthTextStatus(mTvOrgAuthStatus, true, "继续认证", "#0ab8c3", R.drawable.shape_corner_6);
                        mIvOrgAuthStatus.setImageResource(R.mipmap.img_org_do_auth);//公司认证未完成
                    }

                }
            }
            mDoManagerAuth.setVisibility(View.VISIBLE);
        } else {
            setAuthTextStatus(mTvAuthStatus, false, "恭喜！认证成功", "#0ab8c3", R.drawable.shape_corner_6);
            mIvAuthStatus.setImageResource(R.mipmap.img_auth_success);
            setAuthTextStatus(mTvOrgAuthStatus, false, "恭喜！认证成功", "#0ab8c3", R.drawable.shape_corner_6);
            mIvOrgAuthStatus.setImageResource(R.mipmap.img_org_auth_success);
            // The success defaults are overridden only when status is 1 and orgId is positive;
            // orgStatus values other than 0, 2 and 3 keep them.
            if(status==1&&orgId>0) {
                if(orgStatus==0) {
                    setAuthTextStatus(mTvOrgAuthStatus, false, "资料审核中", "#F5A623", R.drawable.shape_corner_6);
                    mIvOrgAuthStatus.setImageResource(R.mipmap.img_org_auth_auditing);
                }else if(orgStatus==2){
                    setAuthTextStatus(mTvOrgAuthStatus, true, "重新认证", "#0ab8c3", R.drawable.shape_corner_6);
                    mIvOrgAuthStatus.setImageResource(R.mipmap.img_org_auth_audit_fail);//审核未通过
                }else if(orgStatus==3) {
                    setAuthTextStatus(mTvOrgAuthStatus, true, "重新认证", "#0ab8c3", R.drawable.shape_corner_6);
                    mIvOrgAuthStatus.setImageResource(R.mipmap.img_org_auth_expire);//认证到期
                }
            }

            // The manager row stays visible only for roleId 0 and 1.
            mDoManagerAuth.setVisibility(View.GONE);
        }

        // The handlers capture this call's values; each fillUserInfo call replaces them, so taps
        // always act on the most recently loaded user. Combinations not listed below, including
        // roleId values other than 0, 1 and 2, do nothing when tapped.
        mTvOrgAuthStatus.setOnClickListener(view -> {
            if (roleId == 0) {
                ToastUtil.showShort("请先完成个人认证");
            }else if(roleId == 1&&status==1){
                if(orgStatus==0&&orgId<=0){
                    H5Loader.doOrgAuth(this);
                }else if(orgStatus==2&&orgId>0){
                    H5Loader.orgReAuth(orgId,orgType);//审核失败
                }else if(orgStatus==4&&orgId>0){
                    H5Loader.orgReAuth(orgId,orgType);//认证中,可继续完成
                }
            } else if (roleId == 2&&status==1) {
                if(orgStatus==3&&orgId>0){
                    H5Loader.orgReAuth(orgId,orgType);//认证到期,重新认证
                }else if(orgStatus==2&&orgId>0){
                    H5Loader.orgReAuth(orgId,orgType);//审核失败
                }
            }

        });

        // For roleId 1 with status 1, a positive orgId with orgStatus 0 blocks the manager flow.
        // Any other state opens the staff agreement, whose RESULT_OK leads on to
        // ManagerAuthActivity through mLauncher.
        mDoManagerAuth.setOnClickListener(view -> {
            if (roleId == 0) {
                ToastUtil.showShort("请先完成个人认证");
            } else if (roleId == 1&&status==1) {
                if(orgStatus==0&&orgId>0){
                    ToastUtil.showShort("企业审核中，不可认证客户经理");
                }else{
                    Intent intent = new Intent(this,AgreementActivity.class);
                    intent.putExtra("AgreementPath","file:///android_asset/web/staff_protocol.html");
                    mLauncher.launch(intent);
                }
            }
        });
    }

    /**
     * colorStr must be a string that Color.parseColor accepts, such as "#0ab8c3"; any other value
     * throws IllegalArgumentException.
     */
    public void setAuthTextStatus(TextView tvView, boolean isClickable, String txtStr, String colorStr, int drawableId) {
        tvView.setClickable(isClickable);
        tvView.setText(txtStr);
        tvView.setTextColor(Color.parseColor(colorStr));
        tvView.setBackground(AppCompatResources.getDrawable(this, drawableId));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregister it's important
        if (null != mLauncher) {
            // Unregistering drops the launcher callback, which references this activity and
            // mUserInfo.
            mLauncher.unregister();
            mLauncher = null;
        }
    }

    /**
     * 用户id等于0,数据异常需要重新登录
     */
    private boolean isLogOff(long userId){
        // Only an id of exactly 0 counts as logged off; every other value, negative ones included,
        // is displayed.
        return userId==0;
    }

    /**
     * AutoSize scales this screen so that its height equals 812dp, because isBaseOnWidth returns
     * false.
     */
    @Override
    public float getSizeInDp() {
        return 812;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }


}
