/*
 * Only fields declared directly on the injected class are read. A name that matches no view leaves
 * the field set to null.
 */
package com.zc.jwxsdk.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 原理：字段注解，value为View的id名称，注入时通过findViewById为字段赋值
 */
@Retention(RetentionPolicy.RUNTIME)  // 声明注解在什么时候需要
@Target(ElementType.FIELD) // 声明注解可以定义到什么类型上面
public @interface ViewField {
    String value();
}
