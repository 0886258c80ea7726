/*
 * Adapts HttpObserver callbacks to a result-code form. A success is serialized to JSON and passed
 * to onResponse with code "0". A failure drops its error code and goes to onFailure(Throwable),
 * which by default only logs the message.
 */
package com.brirador.wygljava.house;

import com.alibaba.fastjson.JSON;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;

/**
 * 验房接口结果：成功给出结果码与内容，失败给出异常
 */
public abstract class BaseObservable extends HttpObserver<Object> {

    public abstract void onResponse(String result, String content);

    public void onFailure(Throwable t) {
        LogUtil.e(t.getMessage());
    }

    @Override
    public void onSuccess(Object o) {
        onResponse("0", JSON.toJSONString(o));
    }

    @Override
    public void onFailure(String errorCode, Throwable e) {
        onFailure(e);
    }
}
