package com.autonavi.minimap.ajx3.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the AJX3 engine's annotation (written from this repo's callers): a module method
 * the script calls by this name. invokeMode "sync" returns the method's value to the script;
 * otherwise the call is asynchronous and results go back through JsFunctionCallback arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AjxMethod {
    String value();

    String invokeMode() default "";
}
