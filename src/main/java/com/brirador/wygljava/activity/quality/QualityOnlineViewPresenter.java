/*
 * Presenter that passes a string of item IDs to CommonModel for the online quality plans. It
 * forwards the resulting list or the error to the view, closing the loading indicator in either
 * case.
 */
package com.brirador.wygljava.activity.quality;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

/**
 * 扫码查看检查点的在线品质计划 610102
 */
public class QualityOnlineViewPresenter extends BasePresenter<QualityOnlineViewContract.View, CommonModel> {

    /**
     * itemIds reaches the model unchanged, so its format is set by the caller.
     */
    public void loadQuality(String itemIds) {
        getModel().getQualityOnline(itemIds, new HttpObserver<List<QualityPlanE>>() {
            @Override
            public void onSuccess(List<QualityPlanE> list) {
                getView().closeLoading();
                getView().onGetQualitySuccess(list);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
