/*
 * Fills the base horizontal grid with FundViewModel's fund list and opens a fund's H5 detail page
 * when an item is clicked.
 */
package com.syvotia.mmtp.view.home.headers.fragment;

import android.view.View;

import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.home.adapter.FundAdapter;
import com.syvotia.mmtp.view.home.headers.FundViewModel;
import com.syvotia.mmtp.view.home.model.response.Fund;

public class FundFragment extends BaseFinanceFragment<FundAdapter, FundViewModel> {
    @Override
    public void initData() {
        // With no view model, nothing is observed and the placeholder keeps the visibility the
        // layout gives it.
        if(mViewModel == null){
            return;
        }
        mViewModel.funds().observe(getViewLifecycleOwner(), data -> {
            // A null or empty list shows the placeholder but does not clear items the adapter
            // already holds.
            if(data == null || data.isEmpty()){
                mBinding.llEmptyHolder.setVisibility(View.VISIBLE);
            }else{
                mBinding.llEmptyHolder.setVisibility(View.GONE);
                mAdapter.setList(data);
            }
        });
    }

    @Override
    public void initItemClickListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            if (item instanceof Fund) {
                Fund bean= (Fund) item;
                // Passes the fund id with fixed arguments 2 and 0, while ProjectFragment and
                // RecommendFragment take those values partly or wholly from the item.
                H5Loader.detail(bean.getFundId(), 2, 0);
            }
        });
    }

    @Override
    protected FundViewModel initViewModel() {
        return new FundViewModel();
    }

    @Override
    protected FundAdapter createAdapter() {
        return new FundAdapter();
    }
}
