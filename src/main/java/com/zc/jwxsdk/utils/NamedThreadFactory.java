/*
 * Creates threads at maximum priority, named with the prefix plus a running count from 1, e.g.
 * CpuIO-1, CpuIO-2.
 */
package com.zc.jwxsdk.utils;

import android.util.Log;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory  {

    public final AtomicInteger counter = new AtomicInteger(1);
    public final String prefix;

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, prefix + counter.getAndIncrement());
        thread.setPriority(Thread.MAX_PRIORITY);
        // The exception goes to this per-thread handler instead of the default one, so it is
        // logged under ThreadError and only that thread ends.
        thread.setUncaughtExceptionHandler((t, e) -> Log.e("ThreadError", "Uncaught exception in thread " + t.getName(), e));
        return thread;
    }
}
