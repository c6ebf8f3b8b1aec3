// Stand-in for Nebula core's tiny-app parameter helper: the app id the event's page was started with.
package com.alipay.mobile.nebulacore.util;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Utils;

public class TinyAppParamUtils {
    public static String getAppId(H5Event event) {
        return event.getH5page() == null ? null : H5Utils.getString(event.getH5page().getParams(), "appId", null);
    }
}
