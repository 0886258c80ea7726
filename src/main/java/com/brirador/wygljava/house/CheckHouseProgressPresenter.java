/*
 * Loads check progress through two separate calls. The first logs in through SSO and then fetches
 * batches for a stage and community, with optional phase, type and random filters. The second
 * fetches the house state summary for one batch id. Every failure closes loading and shows the
 * error.
 */
package com.brirador.wygljava.house;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;

import java.util.List;

/**
 * 验房进度：单点登录后取批次，按批次取房屋状态概览
 */
public class CheckHouseProgressPresenter extends BasePresenter<CheckHouseProgressContract.View, HouseModel> {

    public void getHouseStateByCheckStageWithLoginSSO(int checkStage, int communityId, Integer phaseId, Integer checkType, Integer isRandom) {
        // The batch request is nested in the login success callback, so batches are never
        // requested before SSO login succeeds.
        getModel().ssoLogin(new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The nullable Integer filters are passed to the model unchanged.
                getModel().getBatchList(checkStage, communityId, phaseId, checkType, isRandom, new HttpObserver<List<BatchBean>>() {
                    @Override
                    public void onSuccess(List<BatchBean> list) {
                        // Batch success leaves loading open; getHouseStateByBatchId closes it on
                        // both its success and failure.
                        getView().onGetBatchSuccess(list);
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable e) {
                        getView().closeLoading();
                        getView().showErrorMsg(errorCode, e.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    public void getHouseStateByBatchId(int batchId) {
        // Needs no login step of its own, unlike the batch call above.
        getModel().getHouseStateByBatchId(batchId, new HttpObserver<HouseStateBean>() {
            @Override
            public void onSuccess(HouseStateBean bean) {
                getView().closeLoading();
                getView().onHouseStateSuccess(bean);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
