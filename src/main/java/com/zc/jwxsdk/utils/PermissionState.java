/*
 * Mutable permission settings, the tips and the callback, with an interceptor built to read this
 * same instance.
 */
package com.zc.jwxsdk.utils;

import com.tool.xxpermissions.OnPermissionCallback;

import java.util.Map;

public final class PermissionState  {
    public Map  tipsMap; //描述
    public OnPermissionCallback callback;
    public final PermissionInterceptorImpl interceptor = new PermissionInterceptorImpl(this);
}
