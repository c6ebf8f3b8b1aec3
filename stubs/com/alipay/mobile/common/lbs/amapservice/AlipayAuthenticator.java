// Stand-in for the AMap app bridge (asks an installed AMap app for Wi-Fi/cell data): there is no AMap
// app on this device, so init reports failure and process answers nothing.
package com.alipay.mobile.common.lbs.amapservice;

import android.content.Context;
import android.os.Bundle;

public class AlipayAuthenticator {
    private static final AlipayAuthenticator INSTANCE = new AlipayAuthenticator();

    public interface InitCallback {
        void callback(int val);
    }

    public static AlipayAuthenticator Instance() {
        return INSTANCE;
    }

    public void init(Context context, InitCallback callback) {
        callback.callback(-1);
    }

    public Bundle process(Bundle args) {
        return null;
    }
}
