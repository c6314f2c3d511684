// Stand-in for ARouter (com.alibaba:arouter-api, not served): marks an activity with the path it is
// opened by. Kept at run time, so ARouter.init builds its path table from these annotations.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();

    int extras() default Integer.MIN_VALUE;
}
