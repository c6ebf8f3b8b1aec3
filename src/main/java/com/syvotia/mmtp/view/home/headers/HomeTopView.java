/*
 * Builds a home header whose two publish entries and five search tabs open H5 pages through
 * H5Loader. createView inflates the binding and wires all click listeners, so mBinding can only be
 * used after createView has run. The two publish clicks first go through assertAuth. assertAuth
 * reads the static Account fields, and if the action is blocked it shows a PromptDialog with the
 * reason and returns false. The search tabs open with no check. Role 9 goes to managerPublish with
 * a code for each entry, and other allowed roles go to postProject or postFund.
 */
package com.syvotia.mmtp.view.home.headers;

import android.content.Context;
import android.view.View;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.databinding.HomeTopBinding;
import com.syvotia.mmtp.framework.widget.PromptDialog;
import com.syvotia.mmtp.h5helper.H5Loader;

public class HomeTopView extends BaseHeader {

    private HomeTopBinding mBinding;
    private PromptDialog mDialog;

    public HomeTopView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        mBinding = HomeTopBinding.inflate(mInflater, null, false);
        initClickListener();
        return mBinding.getRoot();
    }

    private void initClickListener() {
        // This dialog has empty content and is never shown here; assertAuth replaces mDialog with
        // a new dialog that carries the message before each show.
        mDialog = new PromptDialog(mContext, R.style.NormalDialogStyle, "").setPositiveButton("确定")
                .setTitle("提示");

        mBinding.rlWantBusiness.setOnClickListener(v -> {
            if (assertAuth()) {
                if (Account.roleId == 9) {
                    H5Loader.managerPublish(1);
                } else {
                    H5Loader.postProject();
                }
            }
        });
        mBinding.rlWantInvest.setOnClickListener(v -> {
            if (assertAuth()) {
                if (Account.roleId == 9) {
                    H5Loader.managerPublish(3);
                } else {
                    H5Loader.postFund();
                }
            }
        });

        // Each tab passes a fixed string code to searchResult, and the codes do not follow the
        // order of the tabs, so check each pairing when adding or reordering tabs.
        mBinding.tvFindProject.setOnClickListener(v -> H5Loader.searchResult("0"));
        mBinding.tvFindMoney.setOnClickListener(v -> H5Loader.searchResult("1"));
        mBinding.tvFindCompany.setOnClickListener(v -> H5Loader.searchResult("3"));
        mBinding.tvFindPolicy.setOnClickListener(v -> H5Loader.searchResult("2"));
        mBinding.tvFindActivity.setOnClickListener(v -> H5Loader.searchResult("4"));
    }

    /**
     * Returns true only in two cases: role 2 with orgStatus not 3 and both blacklist flags 0, or
     * role 9 with userIsBlacklist 0. A roleId outside 0, 1, 2 and 9 matches no case, so needShow
     * stays true and a prompt with empty text appears while the action is blocked.
     */
    private boolean assertAuth() {
        int roleId = Account.roleId;
        String content = "";
        boolean needShow = true;
        switch (roleId) {
            case 0:
                //0:普通用户,
                content = "您还未认证，请认证后查看";
                needShow = true;
                break;
            case 1:
                //1:待认证企业
                content = "您还未认证企业，请认证后查看";
                needShow = true;
                break;
            case 2:
                //2:企业
                if (Account.orgStatus == 3) {
                    //认证失效
                    content = "您的组织信息已失效，请到个人中心更新信息";
                    needShow = true;
                } else if (Account.orgIsBlacklist != 0) {
                    //0：正常，1：黑名单
                    content = "您的组织信息异常，请联系客服";
                    needShow = true;
                } else if (Account.userIsBlacklist != 0) {
                    //0：正常，1：黑名单
                    content = "您的用户信息异常，请联系客服";
                    needShow = true;
                } else {
                    needShow = false;
                }
                break;
            case 9:
                //9:管理员
                if (Account.userIsBlacklist != 0) {
                    content = "您的用户信息异常，请联系客服";
                    needShow = true;
                } else {
                    needShow = false;
                }
                break;
        }
        if (needShow) {
            mDialog = new PromptDialog(mContext, R.style.NormalDialogStyle, content)
                    .setPositiveButton("确定")
                    .setTitle("提示");
            mDialog.show();
        }
        return !needShow;
    }
}
