// Stand-in for the mPaaS power-monitor consumer ids.
package com.alipay.mobile.common.logging.api.monitor;

public enum BatteryID {
    LOCATION
}
