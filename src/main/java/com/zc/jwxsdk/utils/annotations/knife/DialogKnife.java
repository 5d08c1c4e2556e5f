/*
 * Binds a Dialog subclass by reflection. inject calls setContentView with the Content layout,
 * fills ViewField fields through dialog.findViewById, and replaces listeners on views named by
 * ClickType-marked annotations with proxies that call the annotated methods on the dialog. Each
 * change is recorded in a DialogInfo stored in a static map keyed by the dialog. unbind takes that
 * record out, nulls the fields and reinstalls the captured listeners. Until unbind runs, the map
 * and the proxies keep the dialog reachable.
 */
package com.zc.jwxsdk.utils.annotations.knife;

import android.app.Dialog;
import android.view.View;

import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.annotations.ClickType;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogKnife {
    /**
     * Proxy calls whose method name is not listed are logged and return null (false where a
     * boolean is due, such as the long-click listener's haptic query) instead of reaching the
     * annotated method.
     */
    private static final ArrayList<String> sProxyMethods = new ArrayList<>();
    /**
     * One record per injected dialog. A repeated inject replaces the stored record.
     */
    private static final Map<Dialog, DialogInfo> sDialogInfoMap = new HashMap();

    static {
        sProxyMethods.add("onClick");
        sProxyMethods.add("onLongClick");
    }

    /**
     * Maps a setter name to its getter by replacing the leading three characters with "get".
     * Non-public or missing getters yield null, and a name shorter than three characters makes
     * substring throw.
     */
    private static Method findGetListenerMethod(Class<?> viewType, String listenerSetterName) {
        String listenerGetterName = "get" + listenerSetterName.substring(3);
        try {
            return viewType.getMethod(listenerGetterName);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static void inject(final Dialog dialog) {
        Class type = dialog.getClass();

        // 存在Content注解时，先setContentView
        if (type.isAnnotationPresent(Content.class)) {
            final DialogInfo dialogInfo = new DialogInfo();
            // Stored first, so unbind has a record even when later field or listener steps fail
            // and are caught.
            sDialogInfoMap.put(dialog, dialogInfo);

            Content contentRes = (Content) type.getAnnotation(Content.class);
            // The layout is set before any lookup, because dialog.findViewById can only find views
            // once content exists.
            dialog.setContentView(ResourceUtils.getResourceId("layout", contentRes.value()));

            // 如果制定了ViewField
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(ViewField.class)) {
                    ViewField viewField = field.getAnnotation(ViewField.class);

                    field.setAccessible(true); // 可访问专有属性

                    // No view with this id gives null; the field is set to null and still
                    // recorded.
                    View view = dialog.findViewById(ResourceUtils.getResourceId("id", viewField.value()));
                    try {
                        field.set(dialog, view);

                        ViewInfo viewInfo = new ViewInfo();
                        viewInfo.field = field;
                        viewInfo.view = view;
                        dialogInfo.viewInfos.add(viewInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 处理事件
            for (final Method declaredMethod : type.getDeclaredMethods()) {
                Annotation[] anns = declaredMethod.getDeclaredAnnotations();
                // 没有注解的方法跳过
                if (anns.length < 1) {
                    continue;
                }
                for (Annotation ann : anns) {
                    Class<?> annType = ann.annotationType();
                    // Annotations without ClickType on their type are skipped, so only event
                    // annotations such as Click and LongClick reach the wiring below.
                    if (!annType.isAnnotationPresent(ClickType.class)) {
                        continue;
                    }
                    ClickType click = annType.getAnnotation(ClickType.class);

                    // 获取设置监听的方法，比如setOnClickListener
                    Class listenerType = click.listenerType();
                    String listenerSetter = click.listenerSetter();

                    // 使用自定义方法代替原有方法的回调
                    // onClick
                    declaredMethod.setAccessible(true);

                    try {
                        // value is read through reflection and cast to String[]. Annotations whose
                        // value has another type fail here and are skipped whole.
                        Method method = annType.getDeclaredMethod("value");
                        String[] ids = (String[]) method
                                .invoke(ann);


                        for (String id : ids) {

                            // An id with no match gives a null targetView. Its record is still
                            // added after the caught getter failure, and the setter lookup below
                            // then throws to the outer catch, ending this annotation's ids.
                            View targetView = dialog.findViewById(ResourceUtils.getResourceId("id", id));

                            ListenerInfo listenerInfo = new ListenerInfo();
                            listenerInfo.view = targetView;
                            listenerInfo.listenerSetter = listenerSetter;
                            listenerInfo.listenerClass = listenerType;
                            try {
                                Method getListenerMethod = findGetListenerMethod(targetView.getClass(), listenerSetter);
                                // A missing public getter leaves originalListener null, so unbind
                                // sets the listener to null.
                                if (getListenerMethod != null) {
                                    getListenerMethod.setAccessible(true);
                                    try {
                                        Object originalListener = getListenerMethod.invoke(targetView);
                                        listenerInfo.originalListener = originalListener;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The record is added before the setter call, so a failed installation
                            // is still reset by unbind.
                            dialogInfo.listenerInfos.add(listenerInfo);

                            /**
                             * 用于替换原来的listener
                             */
                            Object proxyListener = Proxy.newProxyInstance(
                                    Thread.currentThread().getContextClassLoader(),
                                    new Class[]{listenerType},
                                    new InvocationHandler() {
                                        @Override
                                        public Object invoke(Object proxy,
                                                             Method method,
                                                             Object[] args) throws Throwable {
                                            if (!sProxyMethods.contains(method.getName())) {
                                                Logger.error("not this method " + method.getName());
                                                return method.getReturnType() == boolean.class ? false : null;
                                            }
                                            // The listener's arguments go straight to the
                                            // annotated method on the dialog, so its parameters
                                            // must match them. For onLongClick its result is
                                            // returned to the view.
                                            return declaredMethod.invoke(dialog, args);
                                        }
                                    });

                            //将代理的listener设置到view中
                            Method setListenerMethod = targetView.getClass().getMethod(listenerSetter, listenerType);
                            setListenerMethod.setAccessible(true);
                            setListenerMethod.invoke(targetView, proxyListener);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    public static void unbind(Dialog dialog) {

        // A dialog that was never injected, lacked Content, or was already unbound has no record,
        // so unbind returns here.
        DialogInfo dialogInfo = sDialogInfoMap.remove(dialog);

        if (dialogInfo == null) {
            return;
        }

        // 将所有的viewFinder的field设为空
        for (ViewInfo viewInfo : dialogInfo.viewInfos) {
            try {
                viewInfo.field.setAccessible(true);
                // 设空掉view
                viewInfo.field.set(dialog, null);
                viewInfo.view = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //解绑事件
        for (ListenerInfo listenerInfo : dialogInfo.listenerInfos) {
            try {
                //将View的listener设置为原来的listener
                Method setListenerMethod = listenerInfo.view.getClass()
                        .getMethod(listenerInfo.listenerSetter, listenerInfo.listenerClass);

                setListenerMethod.setAccessible(true);

                // Reinstalls the listener captured by the getter, or null when none was captured,
                // which detaches the proxy from the view.
                setListenerMethod.invoke(listenerInfo.view, listenerInfo.originalListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存注入的view和事件信息，用于unbind时解绑，
     * 以防发生内存泄漏
     */
    public static class DialogInfo {
        List<ViewInfo> viewInfos = new ArrayList(); // field中注入的view

        List<ListenerInfo> listenerInfos = new ArrayList(); // 用于注入事件的元素

        private DialogInfo() {}
    }

    /**
     * Couples an injected field with its view so unbind can clear it.
     */
    public static class ViewInfo {
        Field field;
        View view;

        private ViewInfo() {}
    }

    /**
     * One entry per wired view id, keeping what unbind needs to call the setter again.
     */
    public static class ListenerInfo {
        View view;
        /**
         * 监听器类型，比如OnClickListener
         */
        Class<?> listenerClass;
        String listenerSetter;
        /**
         * 原始listener，用于unbind时，重设view原始对应的listener
         */
        Object originalListener;

        private ListenerInfo() {}
    }

}
