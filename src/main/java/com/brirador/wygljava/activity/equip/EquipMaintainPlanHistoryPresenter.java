/*
 * Fetches the maintenance history of one charge user between two dates and hands the records to
 * the view.
 */
package com.brirador.wygljava.activity.equip;

import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.http.ApiCodeRetrofit;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

public class EquipMaintainPlanHistoryPresenter extends BasePresenter<EquipMaintainPlanHistoryContract.View, CommonModel>
        implements EquipMaintainPlanHistoryContract.Presenter {

    @Override
    public void loadEquipMaintainHistory(int chargeUserId, String beginDate, String endDate) {
        // This call goes straight to the ApiCodeRetrofit singleton rather than through getModel().
        // RxHelper.transformer() is composed in before subscribing. The observer sends success to
        // the view, sends failure to showErrorMsg with the error code and the throwable's message,
        // and calls onHttpFinish in onFinish.
        ApiCodeRetrofit.getInstance().getEquipMaintainHistoryList(chargeUserId, beginDate, endDate)
                .compose(RxHelper.transformer())
                .subscribe(new HttpObserver<List<MaintainPlanE>>() {
                    @Override
                    public void onSuccess(List<MaintainPlanE> list) {
                        getView().onGetEquipMaintainHistorySuccess(list);
                    }

                    @Override
                    public void onFailure(String errCode, Throwable throwable) {
                        getView().showErrorMsg(errCode, throwable.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        getView().onHttpFinish();
                    }
                });
    }
}
