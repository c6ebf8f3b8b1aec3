/*
 * Fills the base horizontal grid with PolicyViewModel's policy list and opens a policy's H5 detail
 * page when an item is clicked.
 */
package com.syvotia.mmtp.view.home.headers.fragment;

import android.view.View;

import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.home.adapter.PolicyAdapter;
import com.syvotia.mmtp.view.home.headers.PolicyViewModel;
import com.syvotia.mmtp.view.home.model.response.Policy;

public class PolicyFragment extends BaseFinanceFragment<PolicyAdapter,PolicyViewModel> {
    @Override
    public void initData() {
        // With no view model, the method returns before observing anything, so the grid stays
        // empty.
        if(mViewModel == null){
            return;
        }
        // The observer is tied to getViewLifecycleOwner, so updates stop once the fragment's view
        // is destroyed.
        mViewModel.policy().observe(getViewLifecycleOwner(), data -> {
            // Null and empty results both show the placeholder, and only a non-empty list updates
            // the adapter, so earlier items remain.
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
            if (item instanceof Policy) {
                Policy bean= (Policy) item;
                // Uses getOrgPolicyId as the detail id, with fixed arguments 3 and 0.
                H5Loader.detail(bean.getOrgPolicyId(), 3, 0);
            }
        });
    }

    @Override
    protected PolicyViewModel initViewModel() {
        return new PolicyViewModel();
    }

    @Override
    protected PolicyAdapter createAdapter() {
        return new PolicyAdapter();
    }
}
