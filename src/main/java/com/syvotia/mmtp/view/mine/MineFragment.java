/*
 * Shows the user's profile page and routes its actions to other screens. initView binds views,
 * sets up pull-to-refresh and the fixed listeners, then calls loadData. loadData observes the
 * current user from MineViewModel. A user with id 0 is treated as logged off and sent back to SMS
 * login. Otherwise roleId 9 takes the manager branch, which does a second fetch, and every other
 * role fills the portrait, name, authentication badges and entry points. The QR scanner is reached
 * through a camera-permission request, and the scan result asks for confirmation before qrLogin is
 * called.
 */
package com.syvotia.mmtp.view.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalkavsdk.IMControl;
import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.base.BaseFragment;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.FragmentMineBinding;
import com.syvotia.mmtp.framework.widget.CommonDialog;
import com.syvotia.mmtp.framework.widget.PromptDialog;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.im.IM;
import com.syvotia.mmtp.im.IMCallback;
import com.syvotia.mmtp.im.chat.ChatActivity;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.annex.ManageAnnexActivity;
import com.syvotia.mmtp.view.mine.auth.AuthenticateActivity;
import com.syvotia.mmtp.view.mine.bean.response.AccountManagerInfo;
import com.syvotia.mmtp.view.mine.dynamic.MyDynamicActivity;
import com.syvotia.mmtp.view.mine.info.UserInfoActivity;
import com.syvotia.mmtp.view.mine.setting.SettingActivity;
import com.google.zxing.activity.CaptureActivity;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Implementing CustomAdapt lets the AutoSize library size this fragment from getSizeInDp and
 * isBaseOnWidth instead of the global design size.
 */
public class MineFragment extends BaseFragment<FragmentMineBinding, MineViewModel>
        implements CustomAdapt {

    private CircleImageView mPortrait;

    private TextView mName;

    /**
     * One prompt dialog is shared by every assertAuth call. It is created with empty content and
     * gets its text each time it is shown.
     */
    private PromptDialog mDialog;

    private ImageView authTag;

    private TextView authText;

    private ImageView authOrgTag;

    private TextView authOrgText;

    /**
     * Holds the latest camera-permission subscription and is overwritten on each openQrcode call.
     */
    private Disposable disposable;

    /**
     * Registered once in initListener and unregistered in onDestroy. openQrcode uses it to start
     * the scanner and receive its result.
     */
    private ActivityResultLauncher<Intent> mLauncher;

    /**
     * A new dialog is built for each successful scan result, so this holds only the most recent
     * one.
     */
    private CommonDialog mQrLoginDialog;

    /**
     * The arguments Bundle is empty, so nothing is read back from it.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected MineViewModel initViewModel() {
        return new MineViewModel();
    }

    @Override
    protected void initView() {

        mPortrait = mBinding.mineUp.civPortrait;

        mName = mBinding.mineUp.tvName;

        authTag = mBinding.mineUp.ivAuthenticateTag;//个人认证标志图

        authText = mBinding.mineUp.tvAuthenticate;//个人认证标志文字

        authOrgTag = mBinding.mineUp.ivOrgAuthenticateTag;//单位认证标志图

        authOrgText = mBinding.mineUp.tvOrgAuthenticate;//单位认证标志文字

        initRefresh();

        initListener();

        loadData();
    }

    /**
     * Each call adds a new observer bound to the host's lifecycle, and pull-to-refresh calls this
     * again. Any emission, including null, stops the refresh spinner. A null user leaves the
     * screen unchanged.
     */
    private void loadData() {
        mViewModel.user((RxAppCompatActivity) mContext, Account.userId).observe(mContext,
                (user) -> {
                    if (mBinding.refreshLayout.isRefreshing()) {
                        mBinding.refreshLayout.finishRefresh();
                    }
                    if (user != null) {
                        // An id of 0 means the server returned no valid account, so the session is
                        // torn down instead of being displayed.
                        if (isLogOff(user.getUserId())) {
                            ToastUtil.showShort("用户信息异常，请重新登录");
                            reLogin();
                        } else {
                            fillUserInfo(user);

                            // Account is saved only after the views are filled, so a logged-off
                            // user is never stored.
                            Account.save(user);
                        }
                    }
                });
    }

    /**
     * Logs off the chat SDK and clears the local account first. It then starts login with
     * NEW_TASK|CLEAR_TASK, which empties the back stack, before exiting the app.
     */
    private void reLogin() {
        SDKApp.app().logoff(BigPotato.getInstance());
        Account.clear();
        Intent intent = new Intent(mContext, LoginSmsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        BigPotato.getInstance().exitApp();
    }

    private void initRefresh() {
        mBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    private void initListener() {
        // Only RESULT_OK with non-null data opens the confirm dialog. A cancelled scan does
        // nothing. The qr_scan_result extra is passed on as read, even if it is absent.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {

                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                String qrCode = data.getStringExtra("qr_scan_result");
                                mQrLoginDialog = new CommonDialog(mContext, R.style.NormalDialogStyle,
                                        "是否确认登录网页端", new CommonDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            // qrLogin runs only on confirm. The success toast
                                            // appears on any emitted value, including null.
                                            mViewModel.qrLogin(MineFragment.this, qrCode)
                                                    .observe(mContext, new Observer<String>() {
                                                        @Override
                                                        public void onChanged(String s) {
                                                            ToastUtil.showShort("登录成功");
                                                        }
                                                    });
                                        }
                                    }
                                }).setPositiveButton("确定").setNegativeButton("取消").setTitle("提示");
                                mQrLoginDialog.show();
                            }
                        }
                    }
                });

        // The content stays empty until assertAuth sets the message for the role.
        mDialog = new PromptDialog(mContext, R.style.NormalDialogStyle, "").setPositiveButton("确定").setTitle("提示");

        //  组织认证标志
        mBinding.mineUp.llcOrgAuthenticate.setOnClickListener(view -> {
            startActivity(new Intent(mContext, AuthenticateActivity.class));
        });

        // 个人认证标识
        mBinding.mineUp.llcAuthenticate.setOnClickListener(view -> {
            startActivity(new Intent(mContext, AuthenticateActivity.class));
        });

        // Hands this fragment to the data-binding layout, so layout expressions can reach its
        // public methods.
        mBinding.setMineFragment(this);

        mPortrait.setOnClickListener((view) -> {
            startActivity(new Intent(mContext, UserInfoActivity.class));
        });

        // The manager layout's portrait opens the same profile screen as the regular portrait.
        mBinding.managerUp.civPortrait.setOnClickListener((view) -> {
            startActivity(new Intent(mContext, UserInfoActivity.class));
        });
    }

    public void openSetting() {
        startActivity(new Intent(mContext, SettingActivity.class));
    }

    /**
     * Asks for CAMERA on every call. If granted, the scanner starts through mLauncher and its
     * result returns to the callback registered in initListener. If denied, only a toast is shown.
     */
    public void openQrcode() {
        RxPermissions rxPermissions = new RxPermissions(mContext);
        disposable = rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            mLauncher.launch(intent);
                        } else {
                            ToastUtil.showShort("您已拒绝使用相机权限，如需使用请去设置中开启");
                        }
                    }
                });
    }

    /**
     * The binding gets the user in both branches. roleId 9 (customer manager) fetches manager
     * details, so roleId 2, for example, goes straight to fillUser.
     */
    private void fillUserInfo(User user) {
        mBinding.setUser(user);
        //客户经理
        if (user.getRoleId() == 9) {
            loadManagerInfo(user.getUserId());
        } else {
            fillUser(user);
        }
    }

    /**
     * A null response or a missing manager record is ignored. The id that is checked comes from
     * the returned manager record, not the userId argument, and 0 forces re-login.
     */
    private void loadManagerInfo(long userId) {
        mViewModel.manager((RxAppCompatActivity) mContext, userId)
                .observe(mContext, new Observer<AccountManagerInfo>() {
                    @Override
                    public void onChanged(AccountManagerInfo accountManagerInfo) {
                        if (accountManagerInfo == null
                                || accountManagerInfo.getUserManagerInfoVO() == null) {
                            return;
                        }
                        long userId = accountManagerInfo.getUserManagerInfoVO().getUserId();
                        if (isLogOff(userId)) {
                            ToastUtil.showShort("用户信息异常，请重新登录");
                            reLogin();
                        } else {
                            fillManager(accountManagerInfo);
                        }
                    }
                });
    }

    /**
     * The frozen label depends only on userVO's blacklist flag. When userVO is null the label
     * keeps its previous state. The click listeners are set again on every fill.
     */
    private void fillManager(AccountManagerInfo accountManagerInfo) {
        if (accountManagerInfo == null || accountManagerInfo.getUserManagerInfoVO() == null) {
            return;
        }
        User userVO = accountManagerInfo.getUserVO();
        if (userVO != null) {
            if (userVO.getUserIsBlacklist() != 0) {
                mBinding.managerUp.tvManagerStatus.setVisibility(View.VISIBLE);
                mBinding.managerUp.tvManagerStatus.setText("(用户已冻结)");
            } else {
                mBinding.managerUp.tvManagerStatus.setVisibility(View.GONE);
            }
        }
        mBinding.setManager(accountManagerInfo.getUserManagerInfoVO());
        mBinding.managerUp.tvAttachManage.setOnClickListener((view) -> {
            startActivity(new Intent(mContext, ManageAnnexActivity.class));
        });
        mBinding.managerDown.myDynamic.setOnClickListener((view) -> {
            startActivity(new Intent(mContext, MyDynamicActivity.class));
        });
    }

    private boolean isLogOff(long userId) {
        return userId == 0;
    }

    /**
     * Portrait choice: sex 0 gets the woman icon, and any other value gets the man icon. The name
     * falls back to the phone number when realName is empty.
     */
    private void fillUser(User user) {
        //头像，性别
        if (user.getSex() == 0) {
            mPortrait.setImageResource(R.mipmap.icon_portrait_woman);
        } else {
            mPortrait.setImageResource(R.mipmap.icon_portrait_man);
        }

        //姓名和电话
        if (!TextUtils.isEmpty(user.getRealName())) {//姓名
            mName.setText(user.getRealName());
        } else {//电话
            mName.setText(user.getPhone());
        }

        // Only a missing resource is caught here. It is logged, and the remaining badge updates in
        // that branch are skipped.
        try {
            // roleId 1 marks personal authentication as done and organization authentication as
            // not done. The frozen label checks only the user flag.
            if (user.getRoleId() == 1) {//个人认证
                if (user.getUserIsBlacklist() != 0) {
                    mBinding.mineUp.tvStatus.setVisibility(View.VISIBLE);
                    mBinding.mineUp.tvStatus.setText("(用户已冻结)");
                } else {
                    mBinding.mineUp.tvStatus.setVisibility(View.GONE);
                }
                //已认证标志图
                authTag.setImageResource(R.mipmap.icon_authenticate);
                //已认证标识文字
                authText.setText(R.string.authenticate);

                // setCompoundDrawables draws nothing useful without bounds, so each icon is sized
                // to its minimum width and height first.
                Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                        R.mipmap.icon_authenticate_arrow, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                authText.setCompoundDrawables(null, null, drawable, null);

                //未认证标志图
                authOrgTag.setImageResource(R.mipmap.icon_org_unauthenticate);
                //未认证标识文字
                authOrgText.setText(R.string.org_unauthenticate);

                Drawable drawableOrg = mContext.getDrawable(R.mipmap.icon_unauthenticate_arrow);
                drawableOrg.setBounds(0, 0, drawableOrg.getMinimumWidth(),
                        drawableOrg.getMinimumHeight());
                authOrgText.setCompoundDrawables(null, null, drawableOrg, null);
            } else if(user.getRoleId() == 2){//单位认证
                if (user.getUserIsBlacklist() != 0) {
                    mBinding.mineUp.tvStatus.setVisibility(View.VISIBLE);
                    mBinding.mineUp.tvStatus.setText("(用户已冻结)");
                } else if (user.getOrgIsBlacklist() != 0) {
                    mBinding.mineUp.tvStatus.setVisibility(View.VISIBLE);
                    mBinding.mineUp.tvStatus.setText("(单位已冻结)");
                } else {
                    mBinding.mineUp.tvStatus.setVisibility(View.GONE);
                }

                //已认证标志图
                authTag.setImageResource(R.mipmap.icon_authenticate);
                //已认证标识文字
                authText.setText(R.string.authenticate);

                Drawable drawable = mContext.getDrawable(R.mipmap.icon_authenticate_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                authText.setCompoundDrawables(null, null, drawable, null);

                //已认证标志图
                authOrgTag.setImageResource(R.mipmap.icon_org_authenticate);
                //已认证标识文字
                authOrgText.setText(R.string.org_authenticate);

                Drawable drawableOrg = mContext.getDrawable(R.mipmap.icon_org_authenticate_arrow);
                drawableOrg.setBounds(0, 0, drawableOrg.getMinimumWidth(),
                        drawableOrg.getMinimumHeight());
                authOrgText.setCompoundDrawables(null, null, drawableOrg, null);
            }else {
                //未认证标志图
                authTag.setImageResource(R.mipmap.icon_unauthenticate);
                //未认证标识文字
                authText.setText(R.string.unauthenticate);

                Drawable drawable = mContext.getDrawable(R.mipmap.icon_unauthenticate_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                authText.setCompoundDrawables(null, null, drawable, null);

                //未认证标志图
                authOrgTag.setImageResource(R.mipmap.icon_org_unauthenticate);
                //未认证标识文字
                authOrgText.setText(R.string.org_unauthenticate);

                Drawable drawableOrg = mContext.getDrawable(R.mipmap.icon_unauthenticate_arrow);
                drawableOrg.setBounds(0, 0, drawableOrg.getMinimumWidth(),
                        drawableOrg.getMinimumHeight());
                authOrgText.setCompoundDrawables(null, null, drawableOrg, null);
            }

        } catch (Resources.NotFoundException notFoundException) {
            LogUtils.e(notFoundException.getMessage());
        }

        // The government-management entry appears only when investmentId equals -100, and that
        // value is passed along as the investmentId extra.
        if (user.getInvestmentId() == -100L) {
            mBinding.mineDown.govManage.setVisibility(View.VISIBLE);
            mBinding.mineDown.govManage.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, GovManageActivity.class);
                intent.putExtra("investmentId", user.getInvestmentId());
                startActivity(intent);
            });
        } else {
            mBinding.mineDown.govManage.setVisibility(View.GONE);
        }

        // The message prompt is visible while orgIsComplete is 0.
        if (user.getOrgIsComplete() == 0) {
            mBinding.mineDown.tvMessagePrompt.setVisibility(View.VISIBLE);
        } else {
            mBinding.mineDown.tvMessagePrompt.setVisibility(View.GONE);
        }
        // A managerId of 0 hides the contact entry. The listener below still checks again and
        // shows a toast if it is ever clicked.
        if (user.getManagerId() == 0) {
            mBinding.mineDown.contactCustomer.setVisibility(View.GONE);
        } else {
            mBinding.mineDown.contactCustomer.setVisibility(View.VISIBLE);
        }
        mBinding.mineDown.contactCustomer.setOnClickListener((view) -> {
            if (user.getManagerId() != 0) {
                // The manager lookup happens only after the chat layer reports success. A failure
                // shows the reason in a toast.
                IM.useIMFunc(new IMCallback() {
                    @Override
                    public void onSuccess() {
                        mViewModel.imUserInfo(user.getManagerId()).observe(mContext,
                                new Observer<IMUserInfo>() {
                                    @Override
                                    public void onChanged(IMUserInfo imUserInfo) {
                                        try {
                                            // interUserId is parsed as a long, and a parse failure
                                            // is logged without opening chat. If no session
                                            // exists, sending a fixed text message creates one,
                                            // and then the lookup is repeated. If it is still
                                            // null, ChatActivity opens without a sessionId.
                                            RCSSession session =
                                                    IMControl.inst().getSessionByPeerId(Long.parseLong(imUserInfo.getInterUserId()));
                                            if (session == null) {
                                                IMControl.inst().send_txt_message(Long.parseLong(imUserInfo.getInterUserId()), "创建会话");
                                            }
                                            session = IMControl.inst().getSessionByPeerId(Long.parseLong(imUserInfo.getInterUserId()));
                                            Intent intent = new Intent(mContext, ChatActivity.class);
                                            if (session != null) {
                                                intent.putExtra("sessionId", session.getSessionId());
                                            }
                                            intent.putExtra("imUserInfo", imUserInfo);
                                            startActivity(intent);
                                        } catch (NumberFormatException numberFormatException) {
                                            LogUtils.e(numberFormatException.getMessage());
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFail(String s) {
                        ToastUtil.showShort("交互中心登录失败:" + s);
                    }
                });
            } else {
                ToastUtil.showShort("暂未分配客户经理");
            }
        });

        //点击监听
        iniClickListener(user.getRoleId());
    }

    /**
     * roleId is captured when fillUser runs. Each refresh calls this again, replacing the
     * listeners so they use the newest role.
     */
    private void iniClickListener(int roleId) {
        //我的业务
        mBinding.mineUp.cvMyBusiness.setOnClickListener((view) -> {
            if (assertAuth(roleId)) {
                H5Loader.myBusiness();
            }
        });

        //我参与的活动
        mBinding.mineUp.cvMyActive.setOnClickListener((view) -> {
            if (assertAuth(roleId)) {
                H5Loader.myActivity();
            }
        });

        //关注的单位
        mBinding.mineUp.cvCompanyFocus.setOnClickListener((view) -> {
            if (assertAuth(roleId)) {
                H5Loader.followOrg();
            }
        });

        //关注的业务
        mBinding.mineUp.cvBusinessFocus.setOnClickListener((view) -> {
            // Unlike the other entries, followed businesses open without an authentication check.
            H5Loader.followBusiness();
        });

        //参与的招商
        mBinding.mineDown.businessChance.setOnClickListener((view) -> {
            if (assertAuth(roleId)) {
                H5Loader.partakeBusiness();
            }
        });

        //我的动态
        mBinding.mineDown.myMoment.setOnClickListener((view) -> {
            if (assertAuth(roleId)) {
                startActivity(new Intent(mContext, MyDynamicActivity.class));
            }
        });

        //单位主页
        mBinding.mineDown.companyPage.setOnClickListener((view) -> {
            if (assertAuth(roleId)) {
                H5Loader.myOrgHome();
            }
        });

        //附件管理
        mBinding.mineDown.manageAnnex.setOnClickListener((view) -> {
            if (assertAuth(roleId)) {
                startActivity(new Intent(mContext, ManageAnnexActivity.class));
            }
        });
    }

    /**
     * Any visible prompt is dismissed first, so repeated taps never stack dialogs. roleId 0 asks
     * the user to complete authentication, and roleId 1 asks for organization authentication; both
     * return false. Any other value returns true, so roleId 2 proceeds.
     */
    private boolean assertAuth(int roleId) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (roleId == 0) {
            mDialog.show();
            mDialog.setContent("请先完成认证");
            return false;
        } else if (roleId == 1) {
            mDialog.show();
            mDialog.setContent("您还未认证企事业单位，请先认证");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        // The dialogs are dismissed and nulled only if they are still showing. The launcher is
        // unregistered so it stops delivering results.
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        if (mQrLoginDialog != null && mQrLoginDialog.isShowing()) {
            mQrLoginDialog.dismiss();
            mQrLoginDialog = null;
        }

        if (mLauncher != null) {
            mLauncher.unregister();
        }
    }

    @Override
    public float getSizeInDp() {
        // Design height is 812 dp. isBaseOnWidth returning false tells AutoSize to scale from
        // height.
        return 812;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
