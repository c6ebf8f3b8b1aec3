// Stand-in for the mPaaS framework's MpaasClassInfo: a build-info annotation, nothing reads it here.
package com.alipay.mobile.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface MpaasClassInfo {
    String ExportJarName() default "";

    String Product() default "";

    String Level() default "";
}
