/*
 * Customises the H5 container title bar. At construction it finds a status-bar spacer view in the
 * inherited content view and sizes it to the system status bar height, then makes the status bar
 * transparent with dark icons. Other methods hide the whole title bar layout or every right-hand
 * menu button, and centre the title text. An empty override of openTranslucentStatusBarSupport
 * replaces the parent's own status-bar setup.
 */
package com.syvotia.mmtp.h5helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.h5container.api.H5TitleBar;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.syvotia.mmtp.R;
import com.gyf.immersionbar.ImmersionBar;

public class CustomH5TitleBar extends H5TitleBar {
    private Context context;
    private final View statusBarView;

    public CustomH5TitleBar(Context context) {
        super(context);
        this.context=context;
        // This lookup must happen before translucentStatusBar runs, because that method
        // dereferences statusBarView.
        statusBarView = contentView.findViewById(R.id.h5_status_bar_adjust_view);
        translucentStatusBar();
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        RelativeLayout titleBarLayout = contentView.findViewById(R.id.h5_title_bar_layout);
        titleBarLayout.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     *
     * @param title title
     */
    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.CENTER);
    }

    public void hideRightMenu(){
        h5NavOptions1.setVisibility(View.GONE);
        h5NavOptions.setVisibility(View.GONE);
        btIcon.setVisibility(View.GONE);
        btIcon1.setVisibility(View.GONE);
        btMenu.setVisibility(View.GONE);
        btMenu1.setVisibility(View.GONE);
    }

    /**
     * Left empty so the parent's status-bar handling does not run; translucentStatusBar does that
     * work instead.
     */
    @Override
    public void openTranslucentStatusBarSupport(int color) {
    }

    public void translucentStatusBar(){
        if (H5StatusBarUtils.isSupport()) {
            int statusBarHeight = H5StatusBarUtils.getStatusBarHeight(context);
            // A zero height leaves the spacer untouched and skips the status-bar styling entirely.
            if (statusBarHeight == 0) {
                return;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.setLayoutParams(params);
            statusBarView.setVisibility(View.VISIBLE);
            try {
                // The cast assumes the context is an Activity; any exception here, including a
                // failed cast, is only logged.
                ImmersionBar.with((Activity)context).fitsSystemWindows(false)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .init();
            } catch (Exception e) {
                H5Log.e("H5TitleBar", e);
            }
        }
    }

}
