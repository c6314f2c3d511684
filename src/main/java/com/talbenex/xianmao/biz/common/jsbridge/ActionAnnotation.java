/*
 * Marks the public controller methods that BaseController exposes to JavaScript; RUNTIME retention
 * is what lets its reflection scan see them.
 */
package com.talbenex.xianmao.biz.common.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ActionAnnotation {
    public boolean isAsyn() default false;
}
