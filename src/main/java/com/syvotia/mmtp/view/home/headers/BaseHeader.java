/*
 * Base for home-page header blocks: it keeps the context and an inflater built from it, and each
 * subclass inflates its own view in createView.
 */
package com.syvotia.mmtp.view.home.headers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseHeader {

    protected final LayoutInflater mInflater;
    protected Context mContext;

    public BaseHeader(Context ctx) {
        this.mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
    }

    protected abstract View createView();
}
