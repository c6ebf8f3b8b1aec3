/*
 * Hosts the relate-business picker as two tabs, each backed by a PostRelateFragment subclass in a
 * horizontal ViewPager2. A TabLayoutMediator keeps the TabLayout in step with the pager. Each tab
 * label is a custom TextView whose color switches between the active and normal colors through a
 * selected-state ColorStateList. The mediator is attached once from initView and detached in
 * onDestroy. A tap on a row inside either fragment sets this activity's result and finishes it.
 */
package com.syvotia.mmtp.view.find.post;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.databinding.ActivityPostRelateBinding;
import com.syvotia.mmtp.view.find.adapter.FragPagerAdapter;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布Moments-关联项目
 */
public class PostRelateActivity extends BaseActivity<ActivityPostRelateBinding, PostRelateViewModel> {
    //自定义选择项的颜色
    private int activeColor = Color.parseColor("#222222");
    //自定义未选中项的颜色
    private int normalColor = Color.parseColor("#8e8e93");
    //标题大小
    private int normalSize = 16;

    private TabLayoutMediator mTabLayoutMediator;

    @Override
    protected void initView() {
        mBinding.setContext(this);

        initTabAndPager();
    }

    private void initTabAndPager() {
        // Titles are looked up by position, so their order must match the fragments list below.
        String[] tabTitles = new String[]{"我发布的", "我关注的"};
        List<PostRelateFragment> fragments = new ArrayList<>();
        fragments.add(new PostProjectFragment());
        fragments.add(new FollowBusinessFragment());

        //初始化ViewPager
        mBinding.vpPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // The default limit leaves offscreen handling to ViewPager2 itself, so the second tab's
        // fragment, and its first load, may only be created when that tab is reached.
        mBinding.vpPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        mBinding.vpPager.setAdapter(new FragPagerAdapter(this, fragments));

        //TabLayout与ViewPager联动
        mTabLayoutMediator = new TabLayoutMediator(mBinding.tab, mBinding.vpPager, (tab, position) -> {
            TextView tv = new TextView(PostRelateActivity.this);
            // ColorStateList takes the first matching state set, and the empty set matches every
            // state, so it has to come last.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected}, //选择
                    new int[]{}
            };
            int[] colors = new int[]{activeColor, normalColor};
            ColorStateList csl = new ColorStateList(states, colors);
            tv.setText(tabTitles[position]);
            // The size is in sp, so it follows the user's font scale.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
            tv.setTextColor(csl);
            tv.setGravity(Gravity.CENTER);
            tab.setCustomView(tv);
        });
        // attach needs the pager adapter to be set already, which is why it comes after
        // setAdapter; tabs are built only from here on.
        mTabLayoutMediator.attach();
    }

    @Override
    protected PostRelateViewModel initViewModel() {
        return new PostRelateViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching removes the mediator's callbacks from the pager, its adapter and the tab
        // layout.
        if(mTabLayoutMediator != null) {
            mTabLayoutMediator.detach();
            mTabLayoutMediator = null;
        }
    }
}
