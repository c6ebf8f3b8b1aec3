/*
 * Loads the followed-business list for the relate picker one page at a time. Each call asks the
 * view model for page mPage with ten items and observes the LiveData it returns. On each result it
 * first stops the refresh or load-more spinner, then replaces or extends the adapter's list.
 * Whether more pages exist is judged only by batch size. On a null response or list, a load-more
 * page number is rolled back so the next swipe asks for the same page again.
 */
package com.syvotia.mmtp.view.find.post;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvotia.mmtp.view.find.adapter.BusinessAdapter;
import com.syvotia.mmtp.view.find.model.response.Business;
import com.syvotia.mmtp.view.find.model.response.FollowBusinessInfo;

import java.util.List;

/**
 * 发布动态-关联-我关注的
 */
public class FollowBusinessFragment extends PostRelateFragment {
    //每页数量
    private static final int PAGE_SIZE = 10;

    @Override
    protected void loadData() {
        // Every call makes a new LiveData, so each refresh or load-more adds a new observer tied
        // to the activity's lifecycle.
        mViewModel.followBusiness(this, mPage, PAGE_SIZE)
                .observe(mContext, new Observer<FollowBusinessInfo>() {
                    @Override
                    public void onChanged(FollowBusinessInfo vo) {
                        if(mPage == 1) {
                            if(mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.finishRefresh();
                            }
                        }
                        else {
                            if(mRefreshLayout.isLoading()) {
                                mRefreshLayout.finishLoadMore();
                            }
                        }

                        if(vo == null) {
                            // Undo the increment from the load-more listener; page 1 never drops
                            // below 1.
                            if(mPage > 1) mPage--;
                            return;
                        }

                        List<Business> list = vo.getList();
                        if(list == null) {
                            if(mPage > 1) mPage--;
                            return;
                        }

                        int size = list.size();
                        // Page 1 replaces the contents, so a pull-to-refresh drops all earlier
                        // pages.
                        if(mPage == 1) {
                            mAdapter.setList(list);
                        }
                        else {
                            // Example: a second page of 10 items is appended and load-more stays
                            // open; 4 items are appended and load-more closes; 0 items close it
                            // and roll mPage back to 1.
                            if(size == PAGE_SIZE) {
                                mAdapter.addData(list);
                            }
                            else if(size > 0 && size < PAGE_SIZE) {
                                mAdapter.addData(list);
                                mRefreshLayout.setNoMoreData(true);
                            }
                            else {
                                mPage--;
                                mRefreshLayout.setNoMoreData(true);
                            }
                        }
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BusinessAdapter();
    }
}
