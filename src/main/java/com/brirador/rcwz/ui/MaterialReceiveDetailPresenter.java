/*
 * Requests one requisition bill's detail rows from CommonModel and passes them to the view. The
 * loading indicator is closed whether the request succeeds or fails.
 */
package com.brirador.rcwz.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.MaterialReceiveDetailBean;

import java.util.List;

public class MaterialReceiveDetailPresenter extends BasePresenter<MaterialReceiveDetailContract.View, CommonModel>
        implements MaterialReceiveDetailContract.Presenter {

    @Override
    public void loadMaterialReceiveListDetail(long id, String billNo) {
        getModel().getMaterialReceiveListDetail(id, billNo, new HttpObserver<List<MaterialReceiveDetailBean>>() {
            @Override
            public void onSuccess(List<MaterialReceiveDetailBean> result) {
                getView().closeLoading();
                getView().onGetMaterialReceiveSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                // Failures pass both the error code and the throwable's message to the view.
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
