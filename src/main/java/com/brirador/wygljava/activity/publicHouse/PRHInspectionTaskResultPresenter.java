/*
 * Loads and submits the result of one inspection item through CommonModel and reports back to the
 * result view. Loading receives a list from the model, but only its first entry reaches the view.
 * Submitting shows a loading message first, and both flows close the loading indicator in each
 * callback.
 */
package com.brirador.wygljava.activity.publicHouse;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskResultBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

/**
 * 巡检项结果：详情 203140，提交 203139
 */
public class PRHInspectionTaskResultPresenter extends BasePresenter<PRHInspectionTaskResultContract.View, CommonModel> {

    public void loadResult(long id) {
        getModel().loadPRHTaskResult(id, new HttpObserver<List<PRHTaskResultBean>>() {
            @Override
            public void onSuccess(List<PRHTaskResultBean> list) {
                getView().closeLoading();
                // A null or empty list closes the loading indicator but calls neither view
                // callback, so the view gets neither a result nor an error.
                if (list != null && !list.isEmpty()) {
                    getView().onLoadResultSuccess(list.get(0));
                }
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    public void submitResult(long id, int result, String remark, long userId) {
        // The indicator is opened here, so the closeLoading in each callback below pairs with it.
        getView().showLoading("提交中...");
        getModel().submitPRHTaskResult(id, result, remark, userId, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                // The server's reply object is ignored; only the fact of success reaches the view.
                getView().onSubmitSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
