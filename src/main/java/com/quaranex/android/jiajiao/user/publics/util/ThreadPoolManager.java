/*
 * Runs Runnables on one process-wide pool that is created when the class loads. Null tasks are
 * dropped.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private long keepAliveTime = 1L;
    private TimeUnit keepAliveUnit = TimeUnit.HOURS;
    private int corePoolSize;
    private int maxPoolSize;

    private ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        // Core and maximum sizes are equal, at twice the processor count plus one; 4 processors
        // give 9 threads. The queue is unbounded, so extra tasks wait instead of adding threads.
        corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        maxPoolSize = corePoolSize;
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveTime,
                keepAliveUnit,
                new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable r) {
        if (r == null)
            return;
        executor.execute(r);
    }

}
