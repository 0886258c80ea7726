/*
 * Connects the report screen to the shared model. Each method forwards its arguments to one model
 * request. When the asynchronous observer answers, it first closes the view's loading indicator
 * and then passes on either the result or the error code and message. Neither method opens a
 * loading indicator, so the closeLoading call in each callback only balances one the caller has
 * already shown.
 */
package com.brirador.wygljava.activity.quality;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.entity.quality.QualityTaskReportE;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

/**
 * 未检查任务报备：列表 6104，提交 6105
 */
public class QualityTaskReportPresenter extends BasePresenter<QualityTaskReportContract.View, CommonModel> {

    public void getNoCheckRecord(int isReported, int cycleType) {
        getModel().getNoCheckRecord(isReported, cycleType, new HttpObserver<List<QualityTaskReportE>>() {
            @Override
            public void onSuccess(List<QualityTaskReportE> list) {
                getView().closeLoading();
                getView().loadNoCheckRecord(list);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                // The message comes from the throwable as it is, so it may be null.
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    /**
     * ids is handed over as a single string and is not split or checked here; isReported and
     * reportReason also go to the model unchanged.
     */
    public void submitQualityTask(String ids, int isReported, String reportReason) {
        getModel().submitQualityTask(ids, isReported, reportReason, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                getView().closeLoading();
                // The response body is ignored, and only the fact of success reaches the view.
                getView().submitSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
