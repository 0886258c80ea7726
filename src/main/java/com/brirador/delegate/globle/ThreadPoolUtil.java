/*
 * Holds one cached thread pool behind a lazily created singleton, so every caller of
 * getGlobalThreadPool shares the same ExecutorService.
 */
package com.brirador.delegate.globle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 */
public class ThreadPoolUtil {
    private static volatile ThreadPoolUtil mInstance;
    /**
     * A cached pool starts threads on demand and reuses idle ones, with no upper limit on the
     * thread count.
     */
    private final ExecutorService mGlobalThreadPool = Executors.newCachedThreadPool();

    private ThreadPoolUtil() {
    }

    public static ThreadPoolUtil getInstance() {
        if (mInstance == null) {
            synchronized (ThreadPoolUtil.class) {
                if (mInstance == null) {
                    mInstance = new ThreadPoolUtil();
                }
            }
        }
        return mInstance;
    }

    public ExecutorService getGlobalThreadPool() {
        return mGlobalThreadPool;
    }
}
