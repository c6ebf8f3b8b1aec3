/*
 * Shared base for the home list fragments. initView binds the layout's RecyclerView to a two-row
 * horizontal grid with the subclass's adapter and then lets the subclass attach item clicks.
 * onViewCreated then asks the subclass to load its data.
 */
package com.syvotia.mmtp.view.home.headers.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseFragment;
import com.syvotia.mmtp.base.BaseViewModel;
import com.syvotia.mmtp.databinding.FragmentBaseFinanceBinding;

public abstract class BaseFinanceFragment<A extends RecyclerView.Adapter, T extends BaseViewModel>
        extends BaseFragment<FragmentBaseFinanceBinding, T> {

    protected RecyclerView mRv;
    protected A mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_finance;
    }

    @Override
    protected void initView() {
        mRv = mBinding.rv;
        // Span count 2 with HORIZONTAL orientation means items fill two rows and the list scrolls
        // sideways.
        mRv.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false));
        mAdapter = createAdapter();
        mRv.setAdapter(mAdapter);
        // Runs after mAdapter is set, because overrides attach their listener to mAdapter.
        initItemClickListener();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initData();
    }

    public void initItemClickListener() {

    }

    /**
     * Implementations fill mAdapter, so they rely on initView having created it.
     */
    public abstract void initData();

    protected abstract A createAdapter();
}
