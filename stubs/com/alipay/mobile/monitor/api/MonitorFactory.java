// Stand-in for the mPaaS monitor: the plain host accepts every power consumer and logs each note.
package com.alipay.mobile.monitor.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;

public class MonitorFactory {
    private static final MonitorContext CONTEXT = new MonitorContext();

    public static MonitorContext getMonitorContext() {
        return CONTEXT;
    }

    public static class MonitorContext {
        public boolean isPowerConsumeAccept(BatteryID id, String consumer) {
            return true;
        }

        public void notePowerConsume(BatteryModel model) {
            LoggerFactory.getTraceLogger().info("MonitorContext", model.type + " " + model.bundle + " " + model.params);
        }
    }
}
