/*
 * Lazily creates one process-wide cached thread pool and runs submitted tasks on it; the pool is
 * never shut down.
 */
package com.norvivel.pig.little.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the app's background work.
 */
public class ThreadPoolUtil {
    private static volatile ThreadPoolUtil sInstance;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private ThreadPoolUtil() {
    }

    public static ThreadPoolUtil getInstance() {
        // The volatile field lets this unlocked check see a fully built instance, and the locked
        // second check stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (ThreadPoolUtil.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolUtil();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
