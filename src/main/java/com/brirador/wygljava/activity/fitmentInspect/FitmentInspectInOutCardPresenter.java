/*
 * Loads a house's entry/exit cards through the shared CommonModel and routes each HTTP outcome
 * back to the bound view.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.wygljava.agent.data.bean.fitmentInspect.FitmentInspectInOutBean;
import com.brirador.wygljava.mvpmodule.ui.CommonModel;

import java.util.List;

public class FitmentInspectInOutCardPresenter extends BasePresenter<FitmentInspectInOutCardContract.View, CommonModel>
        implements FitmentInspectInOutCardContract.Presenter {

    @Override
    public void loadFitmentInspectionInOutCard(long houseId) {
        // On success the list goes straight to the view. On failure the view shows the error code
        // with the throwable's message. onFinish lets the view end its loading state, which is
        // where the activity stops its indicator and refresh animation.
        getModel().loadFitmentInspectionInOutCard(houseId, new HttpObserver<List<FitmentInspectInOutBean>>() {
            @Override
            public void onSuccess(List<FitmentInspectInOutBean> list) {
                getView().onLoadInOutCardSuccess(list);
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
