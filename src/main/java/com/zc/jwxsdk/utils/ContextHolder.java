/*
 * One process-wide ContextRef, built when this class first loads.
 */
package com.zc.jwxsdk.utils;

public abstract class ContextHolder {

    public static final   ContextRef helper = new ContextRef();

}
