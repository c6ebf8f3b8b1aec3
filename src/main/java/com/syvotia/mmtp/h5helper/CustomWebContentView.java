/*
 * Subclasses the H5 web content implementation; it keeps the context and overrides the
 * loading-view getter only to return the parent's view unchanged.
 */
package com.syvotia.mmtp.h5helper;

import android.content.Context;

import com.alipay.mobile.h5container.api.H5WebContentImpl;
import com.alipay.mobile.nebula.view.H5LoadingView;

public class CustomWebContentView extends H5WebContentImpl {

    private Context mContext;

    /**
     * @param context 上下文
     */
    public CustomWebContentView(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public H5LoadingView getH5LoadingView() {
        return super.getH5LoadingView();
    }
}
