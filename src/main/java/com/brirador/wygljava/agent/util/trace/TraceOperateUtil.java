/*
 * Lazily created process-wide singleton that only tracks a started flag: initSDK sets it through
 * getInstance and exit clears it, each writing a debug log line.
 */
package com.brirador.wygljava.agent.util.trace;

import android.content.Context;
import android.util.Log;

/**
 * 用户行为分析：本程序不带分析SDK，只记录是否已开始（启动页开始，注销时结束）
 */
public class TraceOperateUtil {
    private static final String TAG = "TraceOperateUtil";
    private static TraceOperateUtil instance;
    private boolean started;

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized TraceOperateUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TraceOperateUtil();
        }
        return instance;
    }

    public static void initSDK(Context context) {
        getInstance(context).started = true;
        Log.d(TAG, "start");
    }

    public void exit() {
        started = false;
        Log.d(TAG, "exit");
    }
}
