/*
 * Annotation that gives a type a custom bridge API name, empty by default; it is kept in class
 * files but is not readable through reflection at runtime.
 */
package com.normerio.raffaele.component.register.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@Keep
public @interface JsActionRegister {

    /**
     * 自定义bridge-api名称
     */
    String name() default "";

}
