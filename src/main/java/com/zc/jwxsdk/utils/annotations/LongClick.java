/*
 * Works like Click but wires through setOnLongClickListener. The annotated method gets
 * onLongClick's View argument and must return boolean, because its result becomes the listener's
 * return value and null cannot be unboxed.
 */
package com.zc.jwxsdk.utils.annotations;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 长按事件注解，value为View的id名称
 * <p>
 * 原理：使用反射调用view.setOnLongClickListener方法，并使用动态代理生成一个 OnLongClickListener 对象，
 * 代理的 InvocationHandler 中，invoke方法通过declaredMethod.invoke调用使用了该注解的方法
 */
@ClickType(listenerSetter = "setOnLongClickListener", listenerType = View.OnLongClickListener.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LongClick {
    String[] value();
}
