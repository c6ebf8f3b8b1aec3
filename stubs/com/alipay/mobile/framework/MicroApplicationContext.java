// Stand-in for the mPaaS MicroApplicationContext: the plain host's services, found by interface name.
package com.alipay.mobile.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public Object findServiceByInterface(String interfaceName) {
        return services.get(interfaceName);
    }

    public void registerService(String interfaceName, Object service) {
        services.put(interfaceName, service);
    }
}
