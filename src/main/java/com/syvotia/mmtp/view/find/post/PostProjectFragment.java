/*
 * Loads the user's own related businesses ten at a time through the view model's relateBusiness
 * call and feeds the result into the picker list. Unlike the followed list, paging follows the
 * server's total page count. The last page closes load-more. An earlier page stays open unless it
 * comes back empty. A page number past the total is rolled back. Spinners are stopped first on
 * every result, and a null response or list only undoes a load-more increment.
 */
package com.syvotia.mmtp.view.find.post;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvotia.mmtp.view.find.adapter.BusinessAdapter;
import com.syvotia.mmtp.view.find.model.response.Business;
import com.syvotia.mmtp.view.find.model.response.RelateBusinessInfo;

import java.util.List;

/**
 * 发布动态-关联-我发布的
 */
public class PostProjectFragment extends PostRelateFragment {
    //每页数量
    private static final int PAGE_SIZE = 10;

    @Override
    protected void loadData() {
        mViewModel.relateBusiness(this, mPage, PAGE_SIZE)
                .observe(mContext, new Observer<RelateBusinessInfo>() {
                    @Override
                    public void onChanged(RelateBusinessInfo vo) {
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
                            if(mPage > 1) mPage--;
                            return;
                        }

                        // Read before the null-list check, but used only on load-more pages.
                        int page = vo.getTotalPage();
                        List<Business> list = vo.getList();
                        if(list == null) {
                            if(mPage > 1) mPage--;
                            return;
                        }

                        int size = list.size();
                        // Page 1 replaces the contents whatever totalPage says, so an empty first
                        // page clears the list without marking no more data.
                        if(mPage == 1) {
                            mAdapter.setList(list);
                        }
                        else {
                            // Example with totalPage 3: page 3 with 5 items is appended and paging
                            // ends; page 2 with 0 items rolls back to 1 and ends paging; page 4
                            // rolls back to 3.
                            if(mPage == page) {
                                if(size > 0) {
                                    mAdapter.addData(list);
                                }
                                else {
                                    mPage--;
                                }
                                mRefreshLayout.setNoMoreData(true);
                            }
                            else if(mPage < page){
                                if(size > 0) {
                                    mAdapter.addData(list);
                                }
                                else {
                                    mPage--;
                                    mRefreshLayout.setNoMoreData(true);
                                }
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
