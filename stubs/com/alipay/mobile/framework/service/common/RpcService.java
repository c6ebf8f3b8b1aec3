// Stand-in for the mPaaS RpcService, the host's gateway: a facade proxy hands each call to the handler
// registered for the method's @OperationType (the server side of that operation).
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.annotation.OperationType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RpcService {
    private final Map<String, Object> handlers = new ConcurrentHashMap<>();

    public <T> void addRpcHandler(Class<T> facade, T handler) {
        for (Method m : facade.getMethods()) {
            OperationType op = m.getAnnotation(OperationType.class);
            if (op != null) {
                handlers.put(op.value(), handler);
            }
        }
    }

    /**
     * Calls on this proxy run the handler registered in this process, unlike mPaaS, whose RPC
     * proxy sends each call to its mobile gateway over the network.
     */
    public <T> T getRpcProxy(final Class<T> facade) {
        return facade.cast(Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                OperationType op = method.getAnnotation(OperationType.class);
                Object handler = op == null ? null : handlers.get(op.value());
                if (handler == null) {
                    throw new IllegalStateException("no gateway for operation " + (op == null ? method.getName() : op.value()));
                }
                try {
                    return method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }));
    }

    public <T> T getPBRpcProxy(Class<T> facade) {
        return getRpcProxy(facade);
    }
}
