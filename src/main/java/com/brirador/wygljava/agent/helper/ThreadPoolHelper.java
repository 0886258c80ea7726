/*
 * Eagerly created singleton that forwards each background task to the global pool from
 * ThreadPoolUtil.
 */
package com.brirador.wygljava.agent.helper;

import com.brirador.delegate.globle.ThreadPoolUtil;

/**
 * 后台任务在全局线程池（ThreadPoolUtil）中执行
 */
public class ThreadPoolHelper {
    private static final ThreadPoolHelper mInstance = new ThreadPoolHelper();

    public static ThreadPoolHelper getInstance() {
        return mInstance;
    }

    public void execute(Runnable runnable) {
        ThreadPoolUtil.getInstance().getGlobalThreadPool().execute(runnable);
    }
}
