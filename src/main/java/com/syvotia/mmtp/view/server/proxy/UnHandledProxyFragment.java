/*
 * Lists pending items (status 0) and lets the user approve or reject each one through the
 * adapter's OnHandleListener. Either action first requires Account.orgIsBlacklist to be 0. It then
 * sends handleApply with status 1 and an empty reason to approve, or with status 0 and a reason
 * typed into HandleProxyDialog to reject. On a result it reloads this list from page one and posts
 * ProxyHandleRefresh so the handled tab reloads too.
 */
package com.syvotia.mmtp.view.server.proxy;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.server.ServerFragment;
import com.syvotia.mmtp.view.server.adapter.UnHandledProxyAdapter;
import com.syvotia.mmtp.view.server.model.request.ApplyProxyParams;
import com.syvotia.mmtp.view.server.model.response.AgentMatter;
import com.syvotia.mmtp.view.server.model.response.AgentMatterInfo;

import java.util.List;

/**
 * @description: 我的代办事宜的待处理Fragment
 */

public class UnHandledProxyFragment extends ProxyFragment {

    /**
     * One dialog per view, created in initDialog and reused for every rejection; its listener is
     * replaced before each show.
     */
    private HandleProxyDialog mDialog;

    @Override
    protected void loadData() {
        mViewModel.agentList(this, 0, mPage, PAGE_SIZE)
                .observe(mContext, new Observer<AgentMatterInfo>() {
                    @Override
                    public void onChanged(AgentMatterInfo info) {

                        if (mPage == 1) {
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.finishRefresh();
                            }
                        } else {
                            if (mRefreshLayout.isLoading()) {
                                mRefreshLayout.finishLoadMore();
                            }
                        }

                        // A failed request steps the page back, for example from 2 to 1, so the
                        // next load-more retries that page.
                        if(info==null){
                            if (mPage > 1) {
                                mPage--;
                            }
                            return;
                        }

                        List<AgentMatter> list = info.getList();
                        if (list != null) {
                            int itemSize = list.size();
                            if (mPage == 1) {
                                mAdapter.setList(list);
                            } else {
                                // A full later page is appended; a short later page is appended
                                // and turns load-more off, and an empty one only turns load-more
                                // off.
                                if (itemSize == PAGE_SIZE) {
                                    mAdapter.addData(list);
                                } else if (itemSize > 0 && itemSize < PAGE_SIZE) {
                                    mAdapter.addData(list);
                                    mRefreshLayout.setNoMoreData(true);
                                } else {
                                    mRefreshLayout.setNoMoreData(true);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initDialog() {
        mDialog = new HandleProxyDialog(mContext);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        UnHandledProxyAdapter adapter = new UnHandledProxyAdapter();
        adapter.setOnHandleListener(new UnHandledProxyAdapter.OnHandleListener() {
            @Override
            public void onOk(ApplyProxyParams params) {

                // Both handlers stop here unless Account.orgIsBlacklist is 0, before any request
                // is sent.
                if(!assertUserNotExcept(Account.orgIsBlacklist)){
                    ToastUtil.showShort("您的组织信息异常，请联系客服");
                    return ;
                }

                // Approval sends status 1 with an empty reason, using the params object the
                // adapter passed in.
                params.setStatus(1);
                params.setReason("");
                mViewModel.handleApply(UnHandledProxyFragment.this, params)
                        .observe(mContext, new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                ToastUtil.showShort("处理成功");

                                // Result code REFRESH_NOTICE tells the calling screen that an item was
                                // handled.
                                mContext.setResult(ServerFragment.REFRESH_NOTICE);

                                mPage = 1;
                                mRefreshLayout.setNoMoreData(false);
                                loadData();
                                RxBus.getInstance()
                                        .post(new ProxyHandleRefresh());
                            }
                        });
            }

            @Override
            public void onReject(ApplyProxyParams params) {

                if(!assertUserNotExcept(Account.orgIsBlacklist)){
                    ToastUtil.showShort("您的组织信息异常，请联系客服");
                    return ;
                }

                // Setting the listener here binds it to this row's params. Because the dialog is
                // shared, any earlier row's listener is dropped, and text typed earlier stays in
                // the field, since the dialog's view is built only once.
                mDialog.setOnRejectListener(new HandleProxyDialog.OnRejectListener() {
                    @Override
                    public void onReject(String reason) {
                        // Rejection sends status 0 with the reason the dialog has already trimmed
                        // and checked to be non-empty.
                        params.setStatus(0);
                        params.setReason(reason);

                        mViewModel.handleApply(UnHandledProxyFragment.this, params)
                                .observe(mContext, new Observer<String>() {
                                    @Override
                                    public void onChanged(String s) {

                                        mPage = 1;
                                        mRefreshLayout.setNoMoreData(false);
                                        loadData();
                                        ToastUtil.showShort("处理成功");
                                        mContext.setResult(ServerFragment.REFRESH_NOTICE);
                                        RxBus.getInstance()
                                                .post(new ProxyHandleRefresh());
                                    }
                                });
                    }
                });
                mDialog.show();
            }
        });
        return adapter;
    }

    /**
     * 校验组织是否正常
     * @param orgStatus 组织状态，0 为正常
     */
    private boolean assertUserNotExcept(int orgStatus) {

        //验证组织
        return orgStatus == 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still on screen so its window is not left attached to the destroyed
        // host.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
