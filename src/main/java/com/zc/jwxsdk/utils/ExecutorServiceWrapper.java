/*
 * Holds an ExecutorService and adds an ordered shutdown: stop taking tasks, wait up to five
 * seconds, then force it.
 */
package com.zc.jwxsdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorServiceWrapper implements Executor {

    public final ExecutorService service;

    public ExecutorServiceWrapper(ExecutorService exec) {
        this.service = exec;
    }

    @Override
    public final void execute(Runnable command) {
        service.execute(command);
    }

    /**
     * Blocks the caller for up to five seconds. Tasks still running after that are interrupted by
     * shutdownNow, and queued ones are dropped.
     */
    public final void shutdown() {
        service.shutdown();
        try {
            if (!service.awaitTermination(5, TimeUnit.SECONDS)) {
                service.shutdownNow();
            }
        } catch (InterruptedException e) {
            service.shutdownNow();
            // 调用当前线程的interrupt方法, 用来恢复中断状态
            Thread.currentThread().interrupt();
        }
    }

}
