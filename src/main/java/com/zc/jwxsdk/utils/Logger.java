/*
 * Logs under one tag, prefixing each message with the file, line and method found by
 * getCallerLocation. logLevel gates the output: print from 1, debug from 3, verbose from 6, while
 * error always logs. With the default of 2, only print and error write.
 */
package com.zc.jwxsdk.utils;

import android.util.Log;

public abstract class Logger {

    public static int logLevel = 2;

    public static void debug(String message) {
        if (logLevel >= 3) {
            Log.d("hzx_jwx", getCallerLocation() + "---- " + message);
        }
    }

    public static void error(String message) {
        Log.e("hzx_jwx", getCallerLocation() + "---- " + message);
    }

    public static void print(String message) {
        if (logLevel >= 1) {
            String callerLocation = getCallerLocation();
            System.out.println(callerLocation + "---- " + message);
        }
    }

    public static void verbose(String message) {
        if (logLevel >= 6) {
            Log.v("hzx_jwx", getCallerLocation() + "---- " + message);
        }
    }

    public static String getCallerLocation() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // The index counts from the top of the trace, which begins with the stack-walk frames and
        // this method. Calling this one level deeper or shallower than through a single logging
        // method shifts which frame is reported. A stack shorter than five frames throws.
        int traceIndex = 4;
        StackTraceElement caller = stackTrace[traceIndex];
        String methodName = caller.getMethodName();
        String fileName = caller.getFileName();
        int lineNumber = caller.getLineNumber();
        String location = fileName + ":" + lineNumber;
        return "@@default@@ [ " + location + " --> " + methodName + "]";
    }
}
