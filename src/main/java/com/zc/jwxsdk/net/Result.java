/*
 * Mirrors the JSON envelope that Gson parses from every API response: code, msg and a data payload
 * of type T. Success means code 0, which both isSuccess and JWXApiService.handleServerErrors test.
 */
package com.zc.jwxsdk.net;

import java.lang.reflect.Field;

/**
 * 通用网络请求结果封装类
 * 该类用于统一封装API接口返回的数据格式，包括状态码、消息和具体数据
 * 使用泛型T表示实际响应数据的类型
 *
 * @param <T> 泛型参数，表示响应数据的类型
 */
public class Result<T> {
    /**
     * 响应数据对象，类型为T
     * 成功时包含业务数据，失败时可能包含error字段
     */
    public T data;

    /**
     * 响应状态码
     * 0 表示请求成功，其他值表示具体的错误代码
     */
    public int code;

    /**
     * 响应消息字符串，一般包含成功或失败的描述信息
     */
    public String msg;

    /**
     * 获取详细的错误信息
     * 当data中包含error字段时，提取具体的错误描述
     *
     * @return 详细的错误描述信息，如果没有则返回null
     */
    public String getErrorDetail() {
        if (data != null) {
            // Looks only for a field named error declared on data's own class. An inherited field,
            // a missing one or any reflection failure ends in the catch and yields null.
            try {
                // 尝试获取data中的error字段信息
                Field errorField = data.getClass().getDeclaredField("error");
                errorField.setAccessible(true);
                Object errorObj = errorField.get(data);
                if (errorObj != null) {
                    return errorObj.toString();
                }
            } catch (Exception e) {
                // 获取失败时返回null
            }
        }
        return null;
    }

    /**
     * 检查请求是否成功
     * 通过状态码判断请求是否成功，code为0表示成功
     *
     * @return 如果请求成功返回true，否则返回false
     */
    public boolean isSuccess() {
        // Gson leaves code at 0 when the JSON has no code key, so such a response counts as
        // success.
        return code == 0;
    }

    /**
     * 返回Result对象的字符串表示
     * 包含data、code和msg信息，用于调试和日志记录
     *
     * @return 对象的字符串表示形式
     */
    @Override
    public String toString() {
        return "Result{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
