package com.draralio.sdk.common.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method (of any visibility) that YLEventEngine calls with each posted
 * event of the parameter's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface YLSubscribe {
    /**
     * By default the method runs inline on the thread that calls post.
     */
    ThreadMode threadMode() default ThreadMode.POSTING;
}
