/*
 * Tags an interface method with the url and method type placed in the http object of the request
 * that method sends.
 */
package com.fenrevo.iotvideo.vas.httpviap2p;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @描述 web p2p method注解修饰
 * */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpViaP2PMethod {
    String url();

    String method();
}
