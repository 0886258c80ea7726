/*
 * Handles the reply to the mark-read request that NeedToDoDelegate sends for timer entries without
 * a URL, reaching the fragment through that delegate.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

class TimerReadCallback implements HttpTask.HttpTaskImplements {

    final NeedToDoDelegate delegate;

    TimerReadCallback(NeedToDoDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String note) {
        // Success reloads the whole list; the loading indicator is closed here only on failure.
        delegate.fragment.loadData(true);
    }

    @Override
    public void onHttpFailure(BaseResponseData result, String error_msg) {
        delegate.fragment.closeLoading();
        ToastUtil.show("接口请求失败" + error_msg);
    }

    @Override
    public void onHttpFinish() {
    }
}
