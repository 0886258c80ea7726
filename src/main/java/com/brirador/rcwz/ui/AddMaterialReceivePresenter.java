/*
 * Presenter for the requisition screen: it forwards the submit and detail-load calls to
 * CommonModel and sends each HTTP result back to the view. Both the success and failure callbacks
 * close the view's loading state first, then either report success or pass the error code and
 * message to showErrorMsg. The success callbacks trigger the activity's result handling, either
 * finishing after a save or filling the list from a loaded bill.
 */
package com.brirador.rcwz.ui;

import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.MaterialApplyBean;
import com.brirador.rcwz.bean.MaterialReceiveDetailBean;
import com.brirador.core.http.observer.HttpObserver;

import java.util.List;

/**
 * description ：新增物料申领单Presenter
 */
public class AddMaterialReceivePresenter extends BasePresenter<AddMaterialReceiveContract.View, CommonModel> implements AddMaterialReceiveContract.Presenter {

    @Override
    public void applyMaterial(long id,long StoreHouseID, String CostDepartmentID, List<MaterialApplyBean> details,int isWineGift) {
        // The response body is ignored; only success or failure reaches the view.
        getModel().applyMaterial(id,StoreHouseID, CostDepartmentID, details,isWineGift, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                getView().closeLoading();
                getView().onApplyMaterialSuccess();
            }

            @Override
            public void onFailure(String code, Throwable error) {
                getView().closeLoading();
                getView().showErrorMsg(code,error.getMessage());
            }
        });
    }

    @Override
    public void loadMaterialReceiveListDetail(long id,String billNo) {
        // The loaded lines go to the view as returned, so a null or empty list reaches
        // onGetMaterialReceiveSuccess, which ignores it.
        getModel().getMaterialReceiveListDetail(id,billNo, new HttpObserver<List<MaterialReceiveDetailBean>>() {
            @Override
            public void onSuccess(List<MaterialReceiveDetailBean> data) {
                getView().closeLoading();
                getView().onGetMaterialReceiveSuccess(data);
            }

            @Override
            public void onFailure(String code, Throwable error) {
                getView().closeLoading();
                getView().showErrorMsg(code,error.getMessage());
            }
        });
    }
}
