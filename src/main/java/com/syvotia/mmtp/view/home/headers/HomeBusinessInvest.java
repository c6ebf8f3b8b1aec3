/*
 * Builds the home investment block: a two-column grid of Invest items plus a "more" link, both of
 * which open pages through H5Loader. createView must run before update, which either fills the
 * grid or shows the empty holder.
 */
package com.syvotia.mmtp.view.home.headers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.syvotia.mmtp.databinding.HomeBusinessInvestBinding;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.view.home.adapter.BusinessInvestAdapter;
import com.syvotia.mmtp.view.home.model.response.Invest;

import java.util.List;

public class HomeBusinessInvest extends BaseHeader {

    private BusinessInvestAdapter mAdapter;
    private HomeBusinessInvestBinding mBinding;
    private ViewGroup parent;

    public HomeBusinessInvest(Context ctx, ViewGroup parent) {
        super(ctx);
        this.parent = parent;
    }

    /**
     * This constructor leaves parent null, so createView inflates without parent layout params.
     */
    public HomeBusinessInvest(Context ctx) {
        super(ctx);
    }

    @Override
    public View createView() {
        mBinding = HomeBusinessInvestBinding.inflate(mInflater, parent, false);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        // The more link calls H5Loader.moreInvest. A grid tap passes the tapped item's zone id and
        // zone type to H5Loader.investDetail.
        mBinding.tvMore.setOnClickListener(v -> {
            H5Loader.moreInvest();
        });
        GridLayoutManager gm = new GridLayoutManager(mContext, 2);
        mBinding.rvInvests.setLayoutManager(gm);
        mAdapter = new BusinessInvestAdapter();
        mBinding.rvInvests.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Invest invest = (Invest) adapter.getItem(position);
            H5Loader.investDetail(invest.getInvestZoneId(), invest.getInvestZoneType());
        });
    }

    public void update(List<Invest> data) {
        // Null or empty data shows the placeholder and leaves the grid's current rows in place.
        if (data == null || data.size() == 0) {
            mBinding.llEmptyHolder.setVisibility(View.VISIBLE);
            return;
        }
        mBinding.llEmptyHolder.setVisibility(View.GONE);
        // Passing the same list instance as last time skips the reset. A different list with equal
        // contents still triggers setNewInstance.
        if (mAdapter.getData() == data) {
            return;
        }
        mAdapter.setNewInstance(data);
    }
}
