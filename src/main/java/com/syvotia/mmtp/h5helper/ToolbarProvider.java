/*
 * Supplies the Nebula views for pages opened through H5Loader.searchNearby: a visible
 * CustomH5TitleView as the title bar and a CustomWebContentView for the page body. It differs from
 * NoToolbarProvider only in the title view. Like that class, it returns null for the navigation
 * menu and the pull header.
 */
package com.syvotia.mmtp.h5helper;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;

public class ToolbarProvider implements H5ViewProvider {
    @Override
    public H5TitleView createTitleView(Context context) {

        return new CustomH5TitleView(context);
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return new CustomWebContentView(context);
    }

    @Override
    public H5NavMenuView createNavMenu() {
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup viewGroup) {
        return null;
    }
}
