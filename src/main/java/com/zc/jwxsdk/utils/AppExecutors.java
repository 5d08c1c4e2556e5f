/*
 * Process-wide singleton with three executors: a bounded CPU pool, an in-order single-thread disk
 * queue, and a main-thread poster.
 */
package com.zc.jwxsdk.utils;

/**
 * CPU 任务线程池、磁盘 IO 单线程执行器与主线程执行器
 */
public final class AppExecutors {

    public static final AppExecutors INSTANCE = new AppExecutors();

    public final CpuExecutor cpuIo = new CpuExecutor(new NamedThreadFactory("CpuIO-"));
    public final DiskExecutor diskIo = new DiskExecutor(new NamedThreadFactory("DiskIO-"));
    public final MainThreadExecutor mainThread = new MainThreadExecutor();

}
