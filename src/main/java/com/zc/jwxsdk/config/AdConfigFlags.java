package com.zc.jwxsdk.config;

/**
 * Network debug switch (HTTP body logging), shared by all callers; off by default.
 */
public abstract class AdConfigFlags {

    public static boolean netDebug = false;

}
