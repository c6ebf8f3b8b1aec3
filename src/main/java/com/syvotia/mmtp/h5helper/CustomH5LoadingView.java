/*
 * Subclasses the Nebula H5 loading view; each of its three constructors passes its arguments
 * straight to the parent, and no behaviour is added.
 */
package com.syvotia.mmtp.h5helper;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.nebula.view.H5LoadingView;

public class CustomH5LoadingView extends H5LoadingView {
    public CustomH5LoadingView(Context context) {
        super(context);
    }

    public CustomH5LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomH5LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
