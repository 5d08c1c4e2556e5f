/*
 * Runs tasks one at a time, in submission order, on a single thread from the given factory. Its
 * queue is unbounded, so until shutdown execute neither blocks nor rejects.
 */
package com.zc.jwxsdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DiskExecutor implements Executor {

    public final ExecutorServiceWrapper executor;

    public DiskExecutor(NamedThreadFactory threadFactory) {
        this.executor = new ExecutorServiceWrapper(Executors.newSingleThreadExecutor(threadFactory));
    }

    @Override
    public final void execute(Runnable command) {
        executor.service.execute(command);
    }
}
