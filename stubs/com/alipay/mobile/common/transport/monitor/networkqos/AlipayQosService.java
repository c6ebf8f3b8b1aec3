// Stand-in for the mPaaS network quality service: the plain host has no quality probe and reports level 0.
package com.alipay.mobile.common.transport.monitor.networkqos;

public class AlipayQosService {
    private static final AlipayQosService INSTANCE = new AlipayQosService();

    public static AlipayQosService getInstance() {
        return INSTANCE;
    }

    public int getQosLevel() {
        return 0;
    }
}
