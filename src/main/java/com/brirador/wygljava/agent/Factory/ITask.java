package com.brirador.wygljava.agent.Factory;

import com.brirador.wygljava.agent.helper.BaseRequestBean;

/**
 * 请求任务：在线为 HttpTask，离线为 LocalTask，结果都通过 HttpTask.HttpTaskImplements 回调
 */
public interface ITask {
    void doRequest(BaseRequestBean<?> requestObject);
}
