package com.ralvivan.support.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's shared pool for short background jobs. Its threads are daemons, so a job still running
 * never keeps the process alive.
 */
public final class ThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new DaemonThreads());

    private ThreadPool() {
    }

    public static Future<?> submit(Runnable job) {
        return POOL.submit(job);
    }

    private static final class DaemonThreads implements ThreadFactory {
        @Override
        public Thread newThread(Runnable job) {
            Thread thread = new Thread(job, "ThreadPool");
            thread.setDaemon(true);
            return thread;
        }
    }
}
