/*
 * Immutable pair of an error code and a message, both fixed at construction.
 */
package com.zc.jwxsdk.net.error;

/**
 * 错误信息：错误码与错误描述
 */
public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
