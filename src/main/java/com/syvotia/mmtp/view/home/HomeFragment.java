/*
 * Builds the home feed as one RecyclerView: a HomeAdapter list of events with four header sections
 * and a funnel footer, each created by a helper object that makes its view. HomeViewModel returns
 * one LiveData per section, and each observer pushes results into the matching helper or the
 * adapter. Pull-to-refresh reloads finance and re-subscribes the four streams, and scrolling
 * cross-fades the toolbar against the search bar. initView's order matters: headers need mRv and
 * mAdapter from initRecyclerView, and observers need the header helpers.
 */
package com.syvotia.mmtp.view.home;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.base.BaseFragment;
import com.syvotia.mmtp.common.utils.PXUtil;
import com.syvotia.mmtp.databinding.FragmentHomeBinding;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.home.adapter.HomeAdapter;
import com.syvotia.mmtp.view.home.headers.HomeBusinessFunnel;
import com.syvotia.mmtp.view.home.headers.HomeBusinessInvest;
import com.syvotia.mmtp.view.home.headers.HomeFinance;
import com.syvotia.mmtp.view.home.headers.HomeNews;
import com.syvotia.mmtp.view.home.headers.HomeTopView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import me.jessyan.autosize.internal.CustomAdapt;

public class HomeFragment extends BaseFragment<FragmentHomeBinding, HomeViewModel> implements CustomAdapt {
    private HomeFinance mFinance;
    private HomeBusinessFunnel mBusinessFunnel;
    private HomeAdapter mAdapter;
    private RecyclerView mRv;

    private HomeNews mHomeNews;

    private HomeBusinessInvest mBusinessInvest;

    private float distance;
    private Toolbar mToolbar;
    private View mSearchView;
    private RelativeLayout mSearchSubstitute;

    @Override
    protected HomeViewModel initViewModel() {
        return new HomeViewModel();
    }

    @Override
    protected void initView() {
        initRefresh();

        initListener();

        initRecyclerView();

        initHeaders();

        initDataObserver();

    }

    private void initRefresh() {
        SmartRefreshLayout refreshLayout = mBinding.refreshLayout;
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        // mFinance is set only by initHeaders, which has already run by the time a refresh gesture
        // can arrive.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            mFinance.refreshData();

            // Calling initDataObserver again fetches new LiveData objects from the view model and
            // observes them too; observers added earlier are not removed here.
            initDataObserver();

            // Posting to the list's queue ends the refresh spinner on a later main-thread pass,
            // without waiting for the new data to arrive.
            mRv.post(()->{
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            });


        });
    }

    private void initListener() {
        mSearchView = mBinding.rlHomeSearch;
        // Both the in-list search bar and its substitute open search results with the same "0"
        // argument.
        mSearchView.setOnClickListener(v -> H5Loader.searchResult("0"));

        mSearchSubstitute = mBinding.rlSearchSubstitute;
        mSearchSubstitute.setOnClickListener(v -> H5Loader.searchResult("0"));
    }

    private void initDataObserver() {
        // Observers are bound to mContext's lifecycle rather than the fragment's, so they stay
        // active while that owner is.
        mViewModel.recentNews(this).observe(mContext, mHomeNews::update);
        mViewModel.businessInvest(this).observe(mContext, mBusinessInvest::update);
        mViewModel.event(this).observe(mContext, mAdapter::setNewData);
        mViewModel.businessFunnel(this).observe(mContext, mBusinessFunnel::update);
    }

    private void initHeaders() {
        mAdapter.addHeaderView(new HomeTopView(mContext).createView());

        mHomeNews = new HomeNews(mContext, mRv);
        mAdapter.addHeaderView(mHomeNews.createView());

        mFinance = new HomeFinance(mContext, mRv);
        mAdapter.addHeaderView(mFinance.createView());

        mBusinessInvest = new HomeBusinessInvest(mContext, mRv);
        mAdapter.addHeaderView(mBusinessInvest.createView());

        mBusinessFunnel = new HomeBusinessFunnel(mContext, mRv);
        mAdapter.addFooterView(mBusinessFunnel.createView());
    }

    private void initRecyclerView() {

        mRv = mBinding.rvHome;
        mToolbar = mBinding.toolbar;

        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        mRv.setLayoutManager(manager);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        mRv.setRecycledViewPool(pool);
        // Up to 10 recycled holders of view type 0 are kept in this private pool.
        pool.setMaxRecycledViews(0, 10);

        mAdapter = new HomeAdapter();
        mRv.setAdapter(mAdapter);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // distance accumulates every vertical delta, growing on downward scroll and
                // shrinking on upward scroll.
                distance += dy;
                if (distance < PXUtil.dp2px(200f)) {
                    // Example: after 50dp of scroll, alpha is 0.5, so the toolbar is half visible
                    // and the search bar half faded.
                    float alpha = distance / PXUtil.dp2px(100f);
                    mToolbar.setAlpha(alpha);
                    mSearchView.setAlpha(1 - alpha);
                } else {
                    // From 200dp onward the toolbar is fully shown and the search bar fully
                    // hidden.
                    mToolbar.setAlpha(1f);
                    mSearchView.setAlpha(0);
                }
            }
        });
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, AutoSize scales this fragment against a design height of
        // 2134dp.
        return 2134.0F;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
