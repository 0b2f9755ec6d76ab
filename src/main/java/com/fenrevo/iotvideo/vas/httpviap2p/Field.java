/*
 * Marks an interface method parameter with the key under which its argument is written into the
 * request's data object.
 */
package com.fenrevo.iotvideo.vas.httpviap2p;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @描述 web p2p field注解修饰
 * */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {
    String value();
}
