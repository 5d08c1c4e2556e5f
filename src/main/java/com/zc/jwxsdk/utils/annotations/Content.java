/*
 * Its value is a layout resource name resolved through ResourceUtils. The knife classes inject
 * only classes that carry this annotation and skip all others.
 */
package com.zc.jwxsdk.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于指定布局文件名称，可用于Activity、Dialog及自定义的view中
 */
@Retention(RetentionPolicy.RUNTIME) // 声明注解在什么时候需要
@Target(ElementType.TYPE) // 声明注解可以定义到什么类型上面
public @interface Content {
    String value();
}
