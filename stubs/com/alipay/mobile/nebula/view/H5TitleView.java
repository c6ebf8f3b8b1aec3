// Stand-in for mPaaS Nebula's H5TitleView: the title bar of an H5 page. The stand-in page sets the title, shows
// getContentView() and hands over the page (setH5Page); the other members, which the app's title views override,
// do nothing by default.
package com.alipay.mobile.nebula.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;

public interface H5TitleView {
    void setTitle(String title);

    String getTitle();

    View getContentView();

    /**
     * Every member from here on has an empty default in this stub, doing nothing or returning null
     * or 0. In the Nebula interface these members are abstract, so a title view built against it
     * must implement each one.
     */
    default View getPopAnchor() { return null; }
    default View getHdividerInTitle() { return null; }
    default void switchToWhiteTheme() { }
    default void switchToBlueTheme() { }
    default void switchToTitleBar() { }
    default void showTitleDisclaimer(boolean show) { }
    default void setTitleView(View titleView) { }
    default void setImgTitle(Bitmap bitmap) { }
    default void setImgTitle(Bitmap bitmap, String url) { }
    default TextView getMainTitleView() { return null; }
    default TextView getSubTitleView() { return null; }
    default void setSubTitle(String subTitle) { }
    default void setBtIcon(Bitmap bitmap, int defaultIcon) { }
    default void setOptionType(H5Param.OptionType optionType) { }
    default void setOptionType(H5Param.OptionType optionType, int targetIndex, boolean replaced) { }
    default void setOptionMenu(String appId, JSONObject jsonObject) { }
    default void setOptionMenu(JSONObject jsonObject) { }
    default void showOptionMenu(boolean show) { }
    default View getOptionMenuContainer() { return null; }
    default View getOptionMenuContainer(int index) { return null; }
    default void enableBackButtonBackground(boolean enable) { }
    default View setTitleBarSearch(Bundle bundle) { return null; }
    default void setBackgroundColor(int color) { }
    default int getBackgroundColor() { return 0; }
    default void setTitleTxtColor(int color) { }
    default void showTitleLoading(boolean show) { }
    default void initTitleSegControl(JSONObject jsonObject) { }
    default void enableTitleSegControl(boolean selected) { }
    default void setTitleColorBlueTheme() { }
    default void setTitleColorWhiteTheme() { }
    default void resetTitleColor(int color) { }
    default void showBackHome(boolean show) { }
    default void showCloseButton(boolean show) { }
    default void showBackButton(boolean show) { }
    default void setIconBlueTheme() { }
    default void setIconWhiteTheme() { }
    default ColorDrawable getContentBgView() { return null; }
    default void setBackgroundAlphaValue(int alpha) { }
    default void openTranslucentStatusBarSupport(int color) { }
    default IH5TinyPopMenu getH5TinyPopMenu() { return null; }
    default void setIH5TinyPopMenu(IH5TinyPopMenu menu) { }
    default View getDivider() { return null; }
    default void releaseViewList() { }
    default void setBackCloseBtnImage(String image) { }
    default void setH5Page(H5Page h5Page) { }
}
