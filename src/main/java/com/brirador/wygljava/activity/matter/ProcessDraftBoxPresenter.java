/*
 * Forwards a page request to the shared CommonModel and turns the HTTP outcome into calls on the
 * view. On success, the loading indicator is closed and the results are passed on. On failure, it
 * is closed and the error code and message are shown.
 */
package com.brirador.wygljava.activity.matter;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.entity.matter.DraftBoxBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

public class ProcessDraftBoxPresenter extends BasePresenter<ProcessDraftBoxContract.View, CommonModel> implements ProcessDraftBoxContract.Presenter {

    @Override
    public void loadProcessDraftBoxList(int pageNum, int pagSize) {
        getModel().loadProcessDraftBoxList(pageNum, pagSize, new HttpObserver<List<DraftBoxBean>>() {
            @Override
            public void onSuccess(List<DraftBoxBean> results) {
                getView().closeLoading();
                getView().onLoadProcessDraftBoxSuccess(results);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(code,e.getMessage());
            }

            @Override
            public void onFinish() {
                // Reports completion of the request; the draft-box activity does nothing with this
                // callback.
                getView().onHttpFinish();
            }
        });
    }
}
