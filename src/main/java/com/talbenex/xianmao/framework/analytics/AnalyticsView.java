/*
 * Annotation for types that holds three int values, each 0 when not given, and is kept at runtime
 * so reflection can read it.
 */
package com.talbenex.xianmao.framework.analytics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AnalyticsView {
    int viewDataRes() default 0;
    int viewDataResArray() default 0;

    int value() default 0;
}
