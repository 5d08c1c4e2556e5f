/*
 * One process-wide PermissionState, shared by every caller through a static field.
 */
package com.zc.jwxsdk.utils;

public abstract class PermissionStateHolder {

    public static final PermissionState state = new PermissionState();

}
