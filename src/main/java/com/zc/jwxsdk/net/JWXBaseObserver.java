/*
 * Adapts a Result stream to success and failure callbacks. onSubscribe keeps the Disposable and
 * calls onRequestStart; onNext sends code-0 data to onSuccess and other codes to onFailure;
 * onError turns the Throwable into ErrorInfo through the ErrorHandler before calling onFailure.
 * onRequestComplete ends both the normal and the error path, so subclasses can pair it with
 * onRequestStart. In pipelines composed by JWXApiService.applySchedulers, non-zero codes arrive as
 * a ServerException through onError rather than through onNext.
 */
package com.zc.jwxsdk.net;


import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.net.error.ErrorInfo;
import com.zc.jwxsdk.net.error.ExceptionHandle;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ToastUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 基础观察者类，用于处理RxJava的Observable订阅
 * 该类将网络请求的结果转换为具体的业务逻辑，并处理错误和成功的情况
 * 使用泛型T表示响应数据的类型
 *
 * @param <T> 泛型参数，表示响应数据的类型
 */
public abstract class JWXBaseObserver<T> implements Observer<Result<T>> {
    /**
     * RxJava订阅关系，用于管理订阅生命周期
     */
    private Disposable disposable;

    /**
     * 错误处理器，用于处理不同类型的异常
     */
    private final ErrorHandler errorHandler;

    /**
     * 无参构造函数，使用默认错误处理器
     */
    public JWXBaseObserver() {
        this.errorHandler = new DefaultErrorHandler();
    }

    /**
     * 带参构造函数，允许自定义错误处理器
     *
     * @param errorHandler 自定义错误处理器
     */
    public JWXBaseObserver(ErrorHandler errorHandler) {
        // errorHandler must not be null, since onError calls it without a check.
        this.errorHandler = errorHandler;
    }

    /**
     * 请求开始时的回调，可用于显示加载指示器
     */
    public void onRequestStart() {
        // 可以添加加载动画逻辑
    }

    /**
     * 请求完成时的回调，无论成功或失败都会调用
     * 可用于隐藏加载指示器
     */
    public void onRequestComplete() {
        // 全部请求结束后调用，可以隐藏加载
    }

    /**
     * 当订阅被建立时调用
     *
     * @param d 订阅关系
     */
    @Override
    public void onSubscribe(Disposable d) {
        // Runs on the thread that calls subscribe, not on the stream's IO or main scheduler.
        this.disposable = d;
        onRequestStart();
    }

    /**
     * 请求成功时的回调，子类必须实现该方法来处理返回的数据
     *
     * @param data 返回的数据对象
     */
    public abstract void onSuccess(T data);

    /**
     * 请求失败时的回调，可以被子类重写以自定义错误处理逻辑
     *
     * @param code    错误代码
     * @param message 错误信息
     */
    public void onFailure(int code, String message) {
        Logger.error("code = " + code);
        Logger.error("message = " + message);
        // By default every failure is shown to the user as a toast; override this to report
        // failures differently.
        ToastUtils.showToast(SdkInstanceHolder.manager.contextRef.get(), message);
    }

    /**
     * 当需要手动取消订阅时调用
     */
    public void cancel() {
        // Calling this again, or before onSubscribe, does nothing. Once disposed, no further
        // callbacks arrive, so onRequestComplete is not called for a cancelled request.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 当Observable成功完成时调用
     */
    @Override
    public void onComplete() {
        onRequestComplete();
    }

    /**
     * 当Observable发生错误时调用
     * 使用错误处理器将异常转换为ErrorInfo，然后调用onFailure回调
     *
     * @param e 异常对象
     */
    @Override
    public void onError(Throwable e) {
        // RxJava delivers either onError or onComplete, never both, so onRequestComplete is called
        // here to end the error path too.
        ErrorInfo error = errorHandler.handleError(e);
        onFailure(error.code, error.message);
        onRequestComplete();
    }

    /**
     * 当Observable发出数据时调用
     * 根据Result的状态决定调用onSuccess还是onFailure
     *
     * @param result 包含数据和状态的Result对象
     */
    @Override
    public void onNext(Result<T> result) {
        if (result.isSuccess()) {
            onSuccess(result.data);
        } else {
            int code = result.code;
            // A failed Result with no message falls back to "请求失败", e.g. code 500 with msg null
            // calls onFailure(500, "请求失败").
            String msg = result.msg != null ? result.msg : "请求失败";
            onFailure(code, msg);
        }
    }

    /**
     * 错误处理器接口，用于定义如何将异常转换为ErrorInfo
     */
    public interface ErrorHandler {
        /**
         * 处理错误并返回错误信息
         *
         * @param throwable 异常对象
         * @return 错误信息对象
         */
        ErrorInfo handleError(Throwable throwable);
    }

    /**
     * 默认的错误处理器实现
     * 根据不同类型的异常生成相应的错误信息
     */
    public static class DefaultErrorHandler implements ErrorHandler {
        /**
         * Private, so only JWXBaseObserver itself can create one; subclasses get it through the
         * no-argument constructor.
         */
        private DefaultErrorHandler() {
        }

        @Override
        public ErrorInfo handleError(Throwable e) {
            // Known exception types keep their own code and message; anything else, e.g. a
            // NullPointerException, maps to the UNKNOWN code and message.
            if (e instanceof ExceptionHandle.ResponseThrowable) {
                // 处理HTTP响应错误
                ExceptionHandle.ResponseThrowable throwable = (ExceptionHandle.ResponseThrowable) e;
                return new ErrorInfo(throwable.code, throwable.message);
            } else if (e instanceof ExceptionHandle.ServerException) {
                // 处理服务器错误
                ExceptionHandle.ServerException serverException = (ExceptionHandle.ServerException) e;
                return new ErrorInfo(serverException.code, serverException.message);
            }
            // 处理其他未知错误
            return new ErrorInfo(ExceptionHandle.ErrorCode.UNKNOWN, ExceptionHandle.ErrorMessage.UNKNOWN);
        }
    }
}
