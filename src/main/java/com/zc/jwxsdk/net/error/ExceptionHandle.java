/*
 * Converts any Throwable raised during a request into a ResponseThrowable that carries a numeric
 * code and a user-facing Chinese message. handleException tests the throwable's type and takes the
 * first branch that matches. Retrofit HTTP errors are refined by status code, and a
 * ServerException passes its own code and message through. Parse, connection, SSL and timeout
 * failures get fixed code/message pairs, and everything else falls back to UNKNOWN.
 * ResponseThrowable keeps the original throwable as its cause, so the stack trace survives the
 * translation.
 */
package com.zc.jwxsdk.net.error;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 异常处理器
 * 功能：
 * 1. 统一处理各种异常类型
 * 2. 将系统异常转换为用户友好的错误信息
 * 3. 提供标准的错误码体系
 */
public class ExceptionHandle {

    /**
     * 错误码常量
     */
    public static final class ErrorCode {
        /**
         * These values end up in ResponseThrowable.code. HTTP_ERROR is used for every
         * HttpException whatever its status; the status only changes the message.
         */
        public static final int UNKNOWN = 1000;           // 未知错误
        public static final int PARSE_ERROR = 1001;       // 解析错误
        public static final int NETWORK_ERROR = 1002;     // 网络错误
        public static final int HTTP_ERROR = 1003;        // HTTP错误
        public static final int SSL_ERROR = 1005;         // SSL错误
        public static final int TIMEOUT_ERROR = 1006;     // 超时错误

        private ErrorCode() {
            // 工具类，禁止实例化
        }
    }

    /**
     * 错误信息常量
     */
    public static final class ErrorMessage {
        /**
         * SERVER_ERROR, FORBIDDEN, NOT_FOUND and UNAUTHORIZED are produced only by
         * handleHttpException, so they always pair with code HTTP_ERROR.
         */
        public static final String UNKNOWN = "未知错误";
        public static final String PARSE_ERROR = "数据解析错误";
        public static final String NETWORK_ERROR = "网络连接失败";
        public static final String HTTP_ERROR = "网络错误";
        public static final String SSL_ERROR = "证书验证失败";
        public static final String TIMEOUT_ERROR = "连接超时";
        public static final String SERVER_ERROR = "服务器错误";
        public static final String FORBIDDEN = "访问被禁止";
        public static final String NOT_FOUND = "资源未找到";
        public static final String UNAUTHORIZED = "未授权";

        private ErrorMessage() {
            // 工具类，禁止实例化
        }
    }

    // HTTP状态码
    private static final int HTTP_UNAUTHORIZED = 401;
    /**
     * These must stay compile-time constants, because handleHttpException uses them as switch case
     * labels.
     */
    private static final int HTTP_FORBIDDEN = 403;
    private static final int HTTP_NOT_FOUND = 404;
    private static final int HTTP_REQUEST_TIMEOUT = 408;
    private static final int HTTP_INTERNAL_SERVER_ERROR = 500;
    private static final int HTTP_BAD_GATEWAY = 502;
    private static final int HTTP_SERVICE_UNAVAILABLE = 503;
    private static final int HTTP_GATEWAY_TIMEOUT = 504;

    /**
     * 处理异常并转换为ResponseThrowable
     * @param throwable 原始异常
     * @return 转换后的ResponseThrowable
     */
    public static ResponseThrowable handleException(Throwable throwable) {
        // A null throwable fails every instanceof test and ends up in the final UNKNOWN branch.
        if (throwable instanceof HttpException) {
            return handleHttpException((HttpException) throwable);
        } else if (throwable instanceof ServerException) {
            return handleServerException((ServerException) throwable);
        } else if (throwable instanceof JsonParseException ||
                   throwable instanceof JSONException ||
                   throwable instanceof ParseException) {
            // Gson, org.json and java.text parse failures all share one code, so callers cannot
            // tell which parser failed.
            return new ResponseThrowable(throwable, ErrorCode.PARSE_ERROR, ErrorMessage.PARSE_ERROR);
        } else if (throwable instanceof ConnectException) {
            return new ResponseThrowable(throwable, ErrorCode.NETWORK_ERROR, ErrorMessage.NETWORK_ERROR);
        } else if (throwable instanceof SSLHandshakeException) {
            return new ResponseThrowable(throwable, ErrorCode.SSL_ERROR, ErrorMessage.SSL_ERROR);
        } else if (throwable instanceof ConnectTimeoutException ||
                   throwable instanceof SocketTimeoutException) {
            // The Apache connect timeout and the socket read timeout are reported identically.
            return new ResponseThrowable(throwable, ErrorCode.TIMEOUT_ERROR, ErrorMessage.TIMEOUT_ERROR);
        } else {
            return new ResponseThrowable(throwable, ErrorCode.UNKNOWN, ErrorMessage.UNKNOWN);
        }
    }

    /**
     * 处理HTTP异常
     * @param e HTTP异常
     * @return ResponseThrowable
     */
    private static ResponseThrowable handleHttpException(HttpException e) {
        String message;
        // For example, 503 gives code 1003 with the server-error message, 408 or 504 give the
        // timeout message, and an unlisted status such as 400 gives the generic HTTP message.
        switch (e.code()) {
            case HTTP_UNAUTHORIZED:
                message = ErrorMessage.UNAUTHORIZED;
                break;
            case HTTP_FORBIDDEN:
                message = ErrorMessage.FORBIDDEN;
                break;
            case HTTP_NOT_FOUND:
                message = ErrorMessage.NOT_FOUND;
                break;
            case HTTP_INTERNAL_SERVER_ERROR:
            case HTTP_BAD_GATEWAY:
            case HTTP_SERVICE_UNAVAILABLE:
                message = ErrorMessage.SERVER_ERROR;
                break;
            case HTTP_GATEWAY_TIMEOUT:
            case HTTP_REQUEST_TIMEOUT:
                message = ErrorMessage.TIMEOUT_ERROR;
                break;
            default:
                message = ErrorMessage.HTTP_ERROR;
                break;
        }
        return new ResponseThrowable(e, ErrorCode.HTTP_ERROR, message);
    }

    /**
     * 处理服务器异常
     * @param e 服务器异常
     * @return ResponseThrowable
     */
    private static ResponseThrowable handleServerException(ServerException e) {
        // The server's business code is passed through unchanged, so the caller sees that code
        // rather than one of the ErrorCode values.
        return new ResponseThrowable(e, e.code, e.message);
    }

    /**
     * 服务器异常类
     * 用于处理服务器返回的业务错误
     */
    public static class ServerException extends RuntimeException {
        /**
         * The message is also passed to super, so getMessage on the raw exception returns the same
         * text.
         */
        public int code;
        public String message;

        public ServerException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }
    }

    /**
     * 响应异常类
     * 封装错误码和错误信息
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        /**
         * super(throwable) records the original exception as the cause.
         */
        public ResponseThrowable(Throwable throwable, int code, String message) {
            super(throwable);
            this.code = code;
            this.message = message;
        }

        @Override
        public String getMessage() {
            // A null message falls back to Throwable's default, which for an exception built from
            // a cause is that cause's toString.
            return message != null ? message : super.getMessage();
        }
    }
}
