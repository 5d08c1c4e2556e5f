/*
 * Each name in value is resolved on its own and gets its own proxy listener. The annotated method
 * is invoked with onClick's arguments, so it should take a single View parameter.
 */
package com.zc.jwxsdk.utils.annotations;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件注解，value为View的id名称
 * <p>
 * 原理：使用反射调用view.setOnClickListener方法，并使用动态代理生成一个OnClickListener对象，
 * 代理的InvocationHandler中，invoke方法通过declaredMethod.invoke调用使用了该注解的方法
 */
@ClickType(listenerSetter = "setOnClickListener", listenerType = View.OnClickListener.class)
@Retention(RetentionPolicy.RUNTIME)  // 声明注解在什么时候需要
@Target(ElementType.METHOD) // 声明注解可以定义到什么类型上面
public @interface Click {
    String[] value();

}
