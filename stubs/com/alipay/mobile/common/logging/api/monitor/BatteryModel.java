// Stand-in for the mPaaS power-monitor record.
package com.alipay.mobile.common.logging.api.monitor;

import java.util.HashMap;
import java.util.Map;

public class BatteryModel {
    public BatteryID type;
    public long power;
    public String bundle;
    public final Map<String, String> params = new HashMap<>();

    public static BatteryModel obtain(BatteryID type, long power, String bundle) {
        BatteryModel model = new BatteryModel();
        model.type = type;
        model.power = power;
        model.bundle = bundle;
        return model;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }
}
