// Stand-in for the Huawei push SDK's PushManager (a push service): there is no Huawei push service here, so no
// token is requested and tags are not sent.
package com.huawei.android.pushagent.api;

import android.content.Context;

import java.util.Map;

public class PushManager {
    public static void requestToken(Context context) {
    }

    public static void setTags(Context context, Map<String, String> tags) {
    }
}
