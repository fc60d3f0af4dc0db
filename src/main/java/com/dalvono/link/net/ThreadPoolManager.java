/*
 * Runs submitted tasks on one shared static thread pool sized from the processor count: cpuCount+1
 * core threads, up to cpuCount*2+1 in all, with extra idle threads ended after 500 ms. Tasks wait
 * in a queue holding at most 64. When that queue is full and the pool is at its maximum, the
 * oldest waiting task is dropped to make room for the new one, so a burst of submissions can lose
 * earlier work.
 */
package com.dalvono.link.net;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static final int cpuCount = Runtime.getRuntime()
            .availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private static final BlockingQueue workQueue = new LinkedBlockingQueue(64);
    private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            corePoolSize, maxPoolSize, 500, TimeUnit.MILLISECONDS, workQueue,
            new ThreadPoolExecutor.DiscardOldestPolicy());


    public static void executeThread(Runnable r) {
        Log.d("ThreadPoolManager", cpuCount + "  Queue size = "
                + workQueue.size());

        try {
            if (!threadPool.isShutdown()) {
                threadPool.execute(r);
            }

        } catch (RejectedExecutionException e) {
            Log.e("ThreadPoolManager", e.toString());
        }

    }

    public static void poolWorkClear() {
        // Removes only tasks that are still waiting; tasks already running carry on.
        workQueue.clear();
    }


}
