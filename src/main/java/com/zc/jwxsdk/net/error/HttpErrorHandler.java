/*
 * An RxJava error-resume function that re-emits any upstream failure as an error Observable
 * carrying ExceptionHandle's ResponseThrowable.
 */
package com.zc.jwxsdk.net.error;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * HTTP错误处理器
 * 功能：
 * 1. 统一处理HTTP请求中的错误
 * 2. 将错误转换为标准的ResponseThrowable
 */
public class HttpErrorHandler<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable throwable) throws Throwable {
        return Observable.error(ExceptionHandle.handleException(throwable));
    }
}
