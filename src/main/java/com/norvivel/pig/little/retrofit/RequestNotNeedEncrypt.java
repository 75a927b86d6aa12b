/*
 * Runtime-retained method annotation marking a call whose request body skips encryption, carrying
 * a required string array value.
 */
package com.norvivel.pig.little.retrofit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不需要加密
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestNotNeedEncrypt {
    String[] value();
}
