/*
 * Hosts two tabs over a ViewPager2: the unhandled fragment at position 0 and the handled one at
 * position 1, each titled from the titles array by the same index. TabLayoutMediator keeps tab
 * selection and page in step. It builds each tab as a TextView whose color follows the tab's
 * selected state, and it is detached in onDestroy.
 */
package com.syvotia.mmtp.view.server.proxy;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityProxyBinding;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class ProxyActivity extends BaseActivity<ActivityProxyBinding, ProxyViewModel> {

    private int activeColor = Color.parseColor("#222222");
    private int normalColor = Color.parseColor("#8e8e93");
    private int normalSize = 16;
    private TabLayoutMediator mTabLayoutMediator;

    @Override
    protected void initView() {
        mBinding.setContext(this);
        initTabAndPager();
    }

    private void initTabAndPager() {
        // The titles must stay in the same order as the fragments list below, since both are read
        // by position.
        String[] titles = new String[]{"待处理", "已处理"};
        List<ProxyFragment> fragments = new ArrayList<>();
        fragments.add(new UnHandledProxyFragment());
        fragments.add(new HandledProxyFragment());

        mBinding.vpPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // -1 is ViewPager2's OFFSCREEN_PAGE_LIMIT_DEFAULT, which leaves page retention to the
        // underlying RecyclerView.
        mBinding.vpPager.setOffscreenPageLimit(-1);
        mBinding.vpPager.setAdapter(new ProxyFragPagerAdapter(this, fragments));

        mTabLayoutMediator = new TabLayoutMediator(mBinding.tab, mBinding.vpPager, (tab, position) ->{
            TextView textView = new TextView(this);
            // ColorStateList uses the first state set that matches, so the empty set must come
            // last as the fallback: a selected tab gets activeColor and any other tab gets
            // normalColor.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{}
            };

            int[] colors = new int[]{
                    activeColor, normalColor
            };

            ColorStateList stateList = new ColorStateList(states, colors);
            textView.setText(titles[position]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
            textView.setTextColor(stateList);
            textView.setGravity(Gravity.CENTER);
            tab.setCustomView(textView);
        });
        mTabLayoutMediator.attach();
    }

    @Override
    protected ProxyViewModel initViewModel() {
        return new ProxyViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTabLayoutMediator != null) {
            mTabLayoutMediator.detach();
            mTabLayoutMediator = null;
        }
    }
}
