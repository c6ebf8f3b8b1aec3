// Stand-in for mPaaS's default H5WebContentImpl: a page's web content; its loading view is a progress spinner.
package com.alipay.mobile.h5container.api;

import android.content.Context;

import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebula.view.H5WebContentView;

public class H5WebContentImpl implements H5WebContentView {
    private final Context context;
    private H5LoadingView loadingView;

    public H5WebContentImpl(Context context) {
        this.context = context;
    }

    @Override
    public H5LoadingView getH5LoadingView() {
        if (loadingView == null) {
            loadingView = new H5LoadingView(context);
        }
        return loadingView;
    }
}
