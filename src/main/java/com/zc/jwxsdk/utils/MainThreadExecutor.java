/*
 * Posts each task to the main looper's queue, so it runs later on the UI thread, even when
 * submitted from that thread.
 */
package com.zc.jwxsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void execute(Runnable command) {
        handler.post(command);
    }
}
