/*
 * Chooses how a request is served from LocalStoreSingleton.IsOnline at construction time. Online,
 * it uses the given HttpTask and registers apiCode in lstAppCodeForSaveRes. Offline, it wraps the
 * context and callbacks in a LocalTask.
 */
package com.brirador.wygljava.agent.Factory;

import android.content.Context;

import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

/**
 * 按在线状态选择任务：在线时用传入的 HttpTask，并缓存该接口的应答供离线使用；离线时由 LocalTask 从缓存应答
 */
public class TaskFactory {
    public ITask mTask;

    public TaskFactory(Context context, HttpTask httpTask, HttpTask.HttpTaskImplements httpTaskImplements, String apiCode) {
        if (LocalStoreSingleton.IsOnline) {
            // The contains check keeps the code listed only once even when many factories are
            // built for the same API code.
            if (!httpTask.lstAppCodeForSaveRes.contains(apiCode)) {
                httpTask.lstAppCodeForSaveRes.add(apiCode);
            }
            mTask = httpTask;
        } else {
            mTask = new LocalTask(context, httpTaskImplements);
        }
    }
}
