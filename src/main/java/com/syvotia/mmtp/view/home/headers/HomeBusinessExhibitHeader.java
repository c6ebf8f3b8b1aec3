/*
 * A header subclass whose createView returns null instead of an inflated view.
 */
package com.syvotia.mmtp.view.home.headers;

import android.content.Context;
import android.view.View;

public class HomeBusinessExhibitHeader extends BaseHeader {

    public HomeBusinessExhibitHeader(Context ctx) {
        super(ctx);
    }

    @Override
    protected View createView() {
        return null;
    }
}
