/*
 * Lists items already handled (status 1) in pages of PAGE_SIZE, using the base class's refresh
 * layout and page counter. Besides pull-to-refresh and load-more, it reloads from page one
 * whenever a ProxyHandleRefresh event arrives on RxBus. The subscription is opened in initView and
 * disposed in onDestroyView.
 */
package com.syvotia.mmtp.view.server.proxy;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.view.server.adapter.HandledProxyAdapter;
import com.syvotia.mmtp.view.server.model.response.AgentMatter;
import com.syvotia.mmtp.view.server.model.response.AgentMatterInfo;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * @description: 我的代办事宜的已处理Fragment
 */

public class HandledProxyFragment extends ProxyFragment {

    private Disposable mRefreshDisposable;

    @Override
    protected void initView() {
        super.initView();

        // Reloads whenever a ProxyHandleRefresh is posted, which happens after an item is approved
        // or rejected on the pending tab, until the view is destroyed.
        RxBus.getInstance()
                .toObservable(ProxyHandleRefresh.class)
                .doOnSubscribe(d -> mRefreshDisposable = d)
                .subscribe(new CustomObserver<ProxyHandleRefresh>() {
                    @Override
                    public void onNext(ProxyHandleRefresh proxyHandleRefresh) {
                        // Clears the no-more-data flag that a short earlier page may have set, so
                        // load-more works again after the reload.
                        mPage = 1;
                        mRefreshLayout.setNoMoreData(false);
                        loadData();
                    }
                });
    }

    @Override
    protected void loadData() {
        mViewModel.agentList(this, 1, mPage, PAGE_SIZE)
                .observe(mContext, new Observer<AgentMatterInfo>() {
                    @Override
                    public void onChanged(AgentMatterInfo info) {

                        // Stops whichever spinner started this load: the refresh spinner for page
                        // one, the load-more spinner for later pages.
                        if (mPage == 1) {
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.finishRefresh();
                            }
                        } else {
                            if (mRefreshLayout.isLoading()) {
                                mRefreshLayout.finishLoadMore();
                            }
                        }

                        // Null means the request failed. Stepping the page back lets the next
                        // load-more ask for the same page again: a failed page 3 leaves mPage at
                        // 2, and the next pull asks for 3 again.
                        if(info==null){
                            if (mPage > 1) {
                                mPage--;
                            }
                            return;
                        }

                        List<AgentMatter> list = info.getList();
                        if (list != null) {
                            int itemSize = list.size();
                            // Page one replaces the whole list, so an empty first page clears it,
                            // and no-more-data is not set on this path.
                            if (mPage == 1) {
                                mAdapter.setList(list);
                            } else {
                                // Later pages append. A page shorter than PAGE_SIZE (say 4 of 10),
                                // or an empty one, marks the end so load-more stops.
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
    protected BaseQuickAdapter createAdapter() {
        return new HandledProxyAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view subscribes again in initView.
        if (mRefreshDisposable != null) {
            mRefreshDisposable.dispose();
        }
    }
}
