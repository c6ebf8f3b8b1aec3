/*
 * Fills the base horizontal grid with RecommendViewModel's recommended list and opens each item's
 * H5 detail page using values stored on that item.
 */
package com.syvotia.mmtp.view.home.headers.fragment;

import android.view.View;

import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.home.adapter.RecommendAdapter;
import com.syvotia.mmtp.view.home.headers.RecommendViewModel;
import com.syvotia.mmtp.view.home.model.response.Recommend;

public class RecommendFragment extends BaseFinanceFragment<RecommendAdapter, RecommendViewModel> {
    @Override
    public void initData() {
        // Expects mViewModel to be set when called, since it is used here without the early return
        // the other fragments have.
        mViewModel.recommend().observe(getViewLifecycleOwner(), data -> {
            // A null or empty list shows the placeholder and leaves any earlier items in the
            // adapter.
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
            if (item instanceof Recommend) {
                Recommend bean = (Recommend) item;
                // Both the second and third detail arguments come from the item (getBusType and
                // getType), so the detail call can differ from item to item within the one list.
                H5Loader.detail(bean.getId(), bean.getBusType(), bean.getType());
            }
        });
    }

    @Override
    protected RecommendViewModel initViewModel() {
        return new RecommendViewModel();
    }

    @Override
    protected RecommendAdapter createAdapter() {
        return new RecommendAdapter();
    }
}
