/*
 * Supplies the H5 container with a fixed title bar made of a status-bar spacer, a back button and
 * a title that always shows the same Chinese label, whatever the page asks for. The constructor
 * inflates the layout and then sizes the spacer to the system status bar, so the bar can sit under
 * a transparent status bar with dark icons. The container reaches the bar through getContentView
 * and getMainTitleView. Most other title-bar calls are accepted but change nothing, and those that
 * return views return null, so callers get no option menu, subtitle or divider.
 */
package com.syvotia.mmtp.h5helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.syvotia.mmtp.R;
import com.gyf.immersionbar.ImmersionBar;

public class CustomH5TitleView implements H5TitleView {
    /**
     * Context used for inflation, colours and the status-bar height; the back button and
     * ImmersionBar act on it only when it is an Activity.
     */
    private Context mContext;
    private View titleBar;
    private TextView titleView;
    private View statusBarView;
    private ImageView goBackView;

    /**
     * init must run before translucentStatusBar, because the latter resizes statusBarView, which
     * init looks up.
     */
    public CustomH5TitleView(Context context) {
        mContext = context;
        init();
        translucentStatusBar();
    }

    private void init() {
        // Inflated with no parent, so the container decides where the bar is attached; the ids
        // looked up below must exist in this layout or later calls on them throw
        // NullPointerException.
        titleBar = LayoutInflater.from(mContext).inflate(R.layout.h5_custom_title_bar, null, false);
        titleView = titleBar.findViewById(R.id.tv_title);
        goBackView = titleBar.findViewById(R.id.go_back);
        statusBarView = titleBar.findViewById(R.id.status_bar);
        // Back closes the whole hosting Activity rather than stepping back through page history;
        // with a non-Activity context the click does nothing.
        goBackView.setOnClickListener(v -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        });
        titleView.setText("营业机构查询");
        // The title starts at 18sp; setTitleColorBlueTheme later drops it to 16sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(mContext.getColor(R.color.c_333333));
    }

    @Override
    public void setTitle(String title) {
        // The passed title is ignored, so page titles never replace the fixed label.
        titleView.setText("营业机构查询");
    }

    @Override
    public String getTitle() {
        return "营业机构查询";
    }

    @Override
    public View getContentView() {
        return titleBar;
    }

    @Override
    public View getPopAnchor() {
        return null;
    }

    @Override
    public View getHdividerInTitle() {
        return null;
    }

    @Override
    public void switchToWhiteTheme() {

    }

    @Override
    public void switchToBlueTheme() {

    }

    @Override
    public void switchToTitleBar() {

    }

    @Override
    public void showTitleDisclaimer(boolean show) {

    }

    @Override
    public void setTitleView(View titleView) {
        // Only sets the fixed label on the given view, and only when it is a TextView; the view is
        // not added to the bar, and this class's own titleView is untouched.
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText("营业机构查询");
        }
    }

    @Override
    public void setImgTitle(Bitmap bitmap) {

    }

    @Override
    public void setImgTitle(Bitmap bitmap, String url) {

    }

    @Override
    public TextView getMainTitleView() {
        return titleView;
    }

    @Override
    public TextView getSubTitleView() {
        return null;
    }

    @Override
    public void setSubTitle(String subTitle) {

    }

    @Override
    public void setBtIcon(Bitmap bitmap, int defaultIcon) {
        // Both arguments are ignored; the button always gets the fixed back icon.
        goBackView.setImageResource(R.mipmap.icon_back);
    }

    @Override
    public void setOptionType(H5Param.OptionType optionType) {

    }

    @Override
    public void setOptionType(H5Param.OptionType optionType, int targetIndex, boolean replaced) {

    }

    @Override
    public void setOptionMenu(String appId, JSONObject jsonObject) {

    }

    @Override
    public void setOptionMenu(JSONObject jsonObject) {

    }

    @Override
    public void showOptionMenu(boolean show) {

    }

    @Override
    public View getOptionMenuContainer() {
        return null;
    }

    @Override
    public View getOptionMenuContainer(int index) {
        return null;
    }

    @Override
    public void enableBackButtonBackground(boolean enable) {

    }

    @Override
    public View setTitleBarSearch(Bundle bundle) {
        return null;
    }

    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public int getBackgroundColor() {
        // Always 0, because setBackgroundColor stores nothing.
        return 0;
    }

    @Override
    public void setTitleTxtColor(int color) {

    }

    @Override
    public void showTitleLoading(boolean show) {

    }

    @Override
    public void initTitleSegControl(JSONObject jsonObject) {

    }

    @Override
    public void enableTitleSegControl(boolean selected) {

    }

    @Override
    public void setTitleColorBlueTheme() {
        // Only shrinks the title from 18sp to 16sp; the colour stays as init set it.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    @Override
    public void setTitleColorWhiteTheme() {

    }

    @Override
    public void resetTitleColor(int color) {

    }

    @Override
    public void showBackHome(boolean show) {

    }

    @Override
    public void showCloseButton(boolean show) {

    }

    @Override
    public void showBackButton(boolean show) {

    }

    @Override
    public void setIconBlueTheme() {

    }

    @Override
    public void setIconWhiteTheme() {

    }

    @Override
    public ColorDrawable getContentBgView() {
        return null;
    }

    @Override
    public void setBackgroundAlphaValue(int alpha) {

    }

    @Override
    public void openTranslucentStatusBarSupport(int color) {
    }

    /**
     * Public, but also called from the constructor; a second call recomputes the same height and
     * applies the ImmersionBar setup again.
     */
    public void translucentStatusBar(){
        if (H5StatusBarUtils.isSupport()) {
            int statusBarHeight = H5StatusBarUtils.getStatusBarHeight(mContext);
            // With a zero height the spacer keeps the size and visibility the layout gives it, and
            // ImmersionBar is never configured.
            if (statusBarHeight == 0) {
                return;
            }
            // The cast assumes the spacer's parent in h5_custom_title_bar is a LinearLayout; any
            // other parent type throws ClassCastException here, outside the try.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.setLayoutParams(params);
            statusBarView.setVisibility(View.VISIBLE);
            try {
                // fitsSystemWindows(false) lets content extend under the status bar, which is why
                // the spacer above is sized to match; the Activity cast is inside the try, so a
                // non-Activity context is logged instead of crashing.
                ImmersionBar.with((Activity) mContext).fitsSystemWindows(false)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .init();
            } catch (Exception e) {
                H5Log.e("H5TitleBar", e);
            }
        }
    }

    @Override
    public IH5TinyPopMenu getH5TinyPopMenu() {
        return null;
    }

    @Override
    public void setIH5TinyPopMenu(IH5TinyPopMenu iH5TinyPopMenu) {

    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public void releaseViewList() {

    }

    @Override
    public void setBackCloseBtnImage(String image) {

    }

    @Override
    public void setH5Page(H5Page h5Page) {

    }
}
