// Stand-in for mPaaS's H5BridgeContext: the calling page's side of a JS API call.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

public class H5BridgeContext {
    private final Activity activity;

    public H5BridgeContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
