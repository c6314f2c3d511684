// Stand-in for ARouter (com.alibaba:arouter-api, not served): marks an IInterceptor; lower
// priority values run first.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Interceptor {
    int priority();

    String name() default "";
}
