/*
 * Fills the base horizontal grid with ProjectViewModel's project list and opens a project's H5
 * detail page when an item is clicked.
 */
package com.syvotia.mmtp.view.home.headers.fragment;

import android.view.View;

import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.home.adapter.ProjectAdapter;
import com.syvotia.mmtp.view.home.headers.ProjectViewModel;
import com.syvotia.mmtp.view.home.model.response.Project;

public class ProjectFragment extends BaseFinanceFragment<ProjectAdapter,ProjectViewModel> {
    @Override
    public void initData() {
        // With no view model, the method returns before observing anything, so the grid stays
        // empty.
        if(mViewModel == null){
            return;
        }
        // The observer is tied to getViewLifecycleOwner, so updates stop once the view is
        // destroyed and start again on a new view.
        mViewModel.projects().observe(getViewLifecycleOwner(), data -> {
            // A null or empty list only shows the placeholder, and items set earlier stay in the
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
            if (item instanceof Project) {
                Project bean= (Project) item;
                // The second argument is fixed at 1, while the third comes from the item's
                // getType, unlike the fixed values in the fund and policy lists.
                H5Loader.detail(bean.getProjectId(), 1, bean.getType());
            }
        });
    }

    @Override
    protected ProjectViewModel initViewModel() {
        return new ProjectViewModel();
    }

    @Override
    protected ProjectAdapter createAdapter() {
        return new ProjectAdapter();
    }
}
