// Stand-in for the mPaaS RPC annotation naming a gateway operation; the host's RpcService reads it.
package com.alipay.mobile.framework.service.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OperationType {
    String value();
}
