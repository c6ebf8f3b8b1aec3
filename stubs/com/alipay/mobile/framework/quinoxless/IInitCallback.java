// Stand-in for mPaaS's quinoxless IInitCallback: told when the framework has finished its init.
package com.alipay.mobile.framework.quinoxless;

public interface IInitCallback {
    void onPostInit();
}
