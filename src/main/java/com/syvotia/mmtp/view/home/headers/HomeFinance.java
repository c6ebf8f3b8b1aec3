/*
 * Builds the home finance block: a TabLayout over a ViewPager2 of five fragments (recommend,
 * project, fund, policy, corporate). Titles are set in the constructor and the pager is built in
 * createView. refreshData reloads every fragment that currently has a view, so it does nothing
 * before createView has filled frags. The first tab shows an icon instead of its title text.
 */
package com.syvotia.mmtp.view.home.headers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.HomeFinanceBinding;
import com.syvotia.mmtp.view.home.adapter.VP2Adapter;
import com.syvotia.mmtp.view.home.headers.fragment.BaseFinanceFragment;
import com.syvotia.mmtp.view.home.headers.fragment.CorporateFragment;
import com.syvotia.mmtp.view.home.headers.fragment.FundFragment;
import com.syvotia.mmtp.view.home.headers.fragment.PolicyFragment;
import com.syvotia.mmtp.view.home.headers.fragment.ProjectFragment;
import com.syvotia.mmtp.view.home.headers.fragment.RecommendFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeFinance extends BaseHeader {

    private TabLayout mTab;
    private ViewPager2 mVp2Pager;
    private VP2Adapter mVp2Adapter;
    private List<String> titles;
    private List<Fragment> frags;
    private Map<String, List<Object>> mMapDatas = new HashMap<>();
    private ViewGroup parent;

    /** Inflation uses the parent's layout params without attaching to it. */
    public HomeFinance(Context context, ViewGroup parent) {
        super(context);
        this.parent = parent;
        // Titles are built before createView because the mediator's tab callback reads them by
        // position.
        initTitles();
    }

    private void initTitles() {
        titles = new ArrayList<>();
        // The text at index 0 is never displayed, because the tab at position 0 uses an icon.
        titles.add("精选推荐");
        titles.add("项目");
        titles.add("资金");
        titles.add("政策");
        titles.add("单位");
    }

    @Override
    public View createView() {
        HomeFinanceBinding binding = HomeFinanceBinding.inflate(mInflater, parent, false);
        mTab = binding.tabTitle;
        mVp2Pager = binding.vp2Pager;
        initViewPagerWithTab();
        return binding.getRoot();
    }


    public void refreshData() {
        if (null == frags) {
            return;
        }
        // BaseFinanceFragment is checked first, so a fragment matching both types gets only
        // initData. A fragment of neither type is skipped.
        for (Fragment frag : frags) {
            // a page that ViewPager2 has not created (or has dropped) has no view to fill
            if (frag.getView() == null) {
                continue;
            }
            if (frag instanceof BaseFinanceFragment) {
                ((BaseFinanceFragment) frag).initData();
            } else if (frag instanceof CorporateFragment) {
                ((CorporateFragment) frag).loadData();
            }
        }
    }

    private void initViewPagerWithTab() {
        frags = new ArrayList<>();
        frags.add(new RecommendFragment());
        frags.add(new ProjectFragment());
        frags.add(new FundFragment());
        frags.add(new PolicyFragment());
        frags.add(new CorporateFragment());

        mVp2Pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // With a limit of 1, the pages on each side of the current one are also created, so they
        // have views and refreshData reloads them too.
        mVp2Pager.setOffscreenPageLimit(1);
        mVp2Adapter = new VP2Adapter(mContext, frags);
        mVp2Pager.setAdapter(mVp2Adapter);

        // The mediator creates one tab per adapter position and calls this callback for each.
        // titles.get(position) needs at least as many titles as fragments; there are five of each.
        TabLayoutMediator mediator = new TabLayoutMediator(mTab, mVp2Pager, (tab, position) -> {
            if (position == 0) {
                AppCompatImageView img = new AppCompatImageView(mContext);
                img.setImageResource(R.mipmap.icon_recommend);
                tab.setCustomView(img);
            } else {
                tab.setText(titles.get(position));
            }
        });
        mediator.attach();
        // Selects the first tab after attach. requireNonNull throws only if no tab exists at index
        // 0, which cannot happen once attach has created five tabs.
        Objects.requireNonNull(mTab.getTabAt(0)).select();
    }

}
