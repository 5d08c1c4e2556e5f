/*
 * Runs tasks on a bounded pool sized from the CPU count. When both the queue and the pool are
 * full, the task runs on the thread that submitted it.
 */
package com.zc.jwxsdk.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CpuExecutor implements Executor {

    public static final int MAX_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    public final ExecutorServiceWrapper executor;

    public CpuExecutor(NamedThreadFactory threadFactory) {
        // New threads beyond the 2 core ones start only once the 128-slot queue is full. On 8
        // cores, that is 2 busy + 128 queued + 6 extra threads, so task 137 runs on the caller.
        // Extra threads exit after 30 idle seconds.
        final ThreadPoolExecutor base = new ThreadPoolExecutor(2, MAX_POOL_SIZE, 30L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(128), threadFactory, new ThreadPoolExecutor.CallerRunsPolicy());
        executor = new ExecutorServiceWrapper(base);
    }

    @Override
    public final void execute(Runnable command) {
        executor.service.execute(command);
    }
}
