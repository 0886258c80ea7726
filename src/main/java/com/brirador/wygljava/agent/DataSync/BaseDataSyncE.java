/*
 * Holds the shared state of an offline sync task: its context, the HttpTask used for requests, the
 * owning DataSyncTask, a name, progress text and the last result. All three HttpTaskImplements
 * callbacks are empty here, so a subclass overrides only the ones it needs. fail records a failed
 * step in both a ReturnCodeE and progressInfo.
 */
package com.brirador.wygljava.agent.DataSync;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

/**
 * 离线同步任务的基类：子类用同步请求（mHttpTask.doSyncRequest）实现上传、下载回调，交给 mDataSyncTask 执行
 */
public abstract class BaseDataSyncE implements HttpTask.HttpTaskImplements {
    public Context mContext;
    public HttpTask mHttpTask;
    public DataSyncTask mDataSyncTask;
    //任务名称
    public String taskName;
    //当前步骤的说明（出错时为错误信息）
    public String progressInfo;
    //最近一步的结果
    public ReturnCodeE rc = new ReturnCodeE();

    /** Marks a failed request: Code -100, Summary and progressInfo from the response, or fallback when there is none. */
    protected void fail(ReturnCodeE target, BaseResponseData response, String fallback) {
        // -100 is the failure code; Summary takes the response's NWErrMsg, or the fallback when
        // there is no response, and is copied to progressInfo so the progress display shows the
        // error.
        target.Code = -100;
        target.Summary = response != null ? response.NWErrMsg : fallback;
        progressInfo = target.Summary;
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String appCode) {
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String appCode) {
    }

    @Override
    public void onHttpFinish() {
    }
}
