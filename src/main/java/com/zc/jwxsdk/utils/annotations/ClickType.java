/*
 * The knife classes read this reflectively. listenerSetter names the public view method that
 * receives the proxy, and listenerType is the one interface that proxy implements.
 */
package com.zc.jwxsdk.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注事件类型，放在注解上，表示所有使用改注解的方法都是用于处理相同事件的
 */
@Retention(RetentionPolicy.RUNTIME)  // 声明注解在什么时候需要
@Target(ElementType.ANNOTATION_TYPE) // 声明注解可以定义到什么类型上面
public @interface ClickType {
    Class listenerType();

    String listenerSetter();
}
