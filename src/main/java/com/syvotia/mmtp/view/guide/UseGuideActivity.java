/*
 * Runs the first-launch guide: three picture pages swiped horizontally with a circle indicator,
 * and a start button that is shown only on the last page. Pressing the button stores false under
 * "first_start", then opens the main screen when Account.token is non-empty or the SMS login
 * screen otherwise, finishing this activity either way. The token is read when the button is
 * pressed, not when the screen is built.
 */
package com.syvotia.mmtp.view.guide;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.common.widget.indicator.CircleIndicator;
import com.syvotia.mmtp.databinding.ActivityUseGuideBinding;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.login.activity.LoginSmsActivity;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class UseGuideActivity extends BaseActivity<ActivityUseGuideBinding, UseGuideViewModel> implements CustomAdapt {
    @Override
    protected void initView() {
        initPager();
        startUse();
    }

    private void startUse() {
        mBinding.ivStartUse.setOnClickListener(v -> {
            // The flag is written before either navigation, so it is stored whichever screen opens
            // next.
            SpUtils.getInstance().setBoolean("first_start", false);
            // isEmpty treats both null and an empty token as logged out, sending the user to
            // login.
            if (!TextUtils.isEmpty(Account.token)) {
                goMain();
            } else {
                goLogin();

            }
        });
    }

    private List<GuideModel> prepareData() {
        List<GuideModel> list = new ArrayList<>();

        GuideModel guideModel1 = new GuideModel(R.mipmap.img_guide_1, "海量项目扬帆起航");
        GuideModel guideModel2 = new GuideModel(R.mipmap.img_guide_2, "核心资源一触即达");
        GuideModel guideModel3 = new GuideModel(R.mipmap.img_guide_3, "百家联合专场倾情奉献");

        list.add(guideModel1);
        list.add(guideModel2);
        list.add(guideModel3);
        return list;
    }

    private void initPager() {
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        mBinding.vpPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // With only three pages, a limit of 2 keeps all three pages created while swiping.
        mBinding.vpPager.setOffscreenPageLimit(2);
        mBinding.vpPager.setAdapter(adapter);
        adapter.setList(prepareData());

        CircleIndicator indicator = mBinding.indicator;
        indicator.setViewPager(mBinding.vpPager);

        indicator.tintIndicator(ContextCompat.getColor(this, R.color.c_0ab8c3),
                ContextCompat.getColor(this, R.color.c_dae5e2));

        mBinding.vpPager.setCurrentItem(0, false);
        // Registering the indicator's data observer keeps it informed of later adapter changes;
        // the initial list was already set above.
        adapter.registerAdapterDataObserver(indicator.getAdapterDataObserver());
        mBinding.vpPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Position 2 is the last of the three pages built in prepareData; adding or
                // removing pages means changing this index, or the start button shows on the wrong
                // page or never.
                if (position == 2) {
                    mBinding.ivStartUse.setVisibility(View.VISIBLE);
                } else {
                    mBinding.ivStartUse.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, AutoSize scales this screen against a design height of 812dp.
        return 812.0F;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    protected UseGuideViewModel initViewModel() {
        return new UseGuideViewModel();
    }

    /**
     * Both navigation methods fade between screens and finish this activity, so Back does not
     * return to the guide.
     */
    private void goLogin() {
        Intent intent = new Intent(this, LoginSmsActivity.class);
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in,
                android.R.anim.fade_out).toBundle());
        this.finish();
    }

    private void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in,
                android.R.anim.fade_out).toBundle());
        UseGuideActivity.this.finish();
    }
}
