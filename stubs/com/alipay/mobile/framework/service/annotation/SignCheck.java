// Stand-in for the mPaaS RPC annotation asking the gateway to sign a call; the plain host signs nothing.
package com.alipay.mobile.framework.service.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SignCheck {
}
