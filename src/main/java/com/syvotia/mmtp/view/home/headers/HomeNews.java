/*
 * Shows recent news in a vertically scrolling Banner. createView inflates the layout, and each
 * update installs a new RecentNewsAdapter over the given list. Tapping an item shows its content
 * in a short toast.
 */
package com.syvotia.mmtp.view.home.headers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syvotia.mmtp.databinding.HomeRecentNewsBinding;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.home.adapter.RecentNewsAdapter;
import com.syvotia.mmtp.view.home.model.response.RecentNews;
import com.youth.banner.Banner;

import java.util.List;

public class HomeNews extends BaseHeader {

    private HomeRecentNewsBinding mBinding;
    private ViewGroup parent;

    /** Inflation uses the parent's layout params without attaching to it. */
    public HomeNews(Context ctx, ViewGroup parent) {
        super(ctx);
        this.parent = parent;
    }

    @Override
    public View createView() {
        mBinding = HomeRecentNewsBinding.inflate(mInflater, parent, false);
        return mBinding.getRoot();
    }

    /**
     * Must follow createView, because mBinding is null before it. Each banner setter returns the
     * banner so the calls can chain, and every call replaces the previous adapter with a new one.
     */
    public void update(List<RecentNews> data) {
        // orientation 1: vertical scrolling
        mBinding.recentNews
                .setAdapter(new RecentNewsAdapter(data))
                .setOrientation(Banner.VERTICAL)
                .setOnBannerListener((news, position) -> ToastUtil.showShort(((RecentNews) news).getContent()));
    }
}
