// Stand-in for mPaaS's H5SimplePlugin: a JS API plugin; onPrepare names its actions, handleEvent serves them.
package com.alipay.mobile.h5container.api;

public class H5SimplePlugin {
    public void onPrepare(H5EventFilter filter) {
    }

    /** Returns true when the event was handled. */
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }
}
