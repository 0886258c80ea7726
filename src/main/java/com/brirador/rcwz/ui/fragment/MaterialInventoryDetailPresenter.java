/*
 * Runs the three material inventory requests through CommonModel and routes each outcome back to
 * the view. The two load calls close the loading indicator on both success and failure before
 * forwarding. A failed detail load also calls noDataSuccess so the view clears its rows.
 * postMaterial only forwards success or the error and does not touch the loading indicator.
 */
package com.brirador.rcwz.ui.fragment;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.MaterialInventoryTypeDetailBean;
import com.brirador.rcwz.bean.MaterialInventoryTypeListBean;
import com.brirador.rcwz.ui.CommonModel;

import java.util.List;

public class MaterialInventoryDetailPresenter extends BasePresenter<MaterialInventoryDetailContract.View, CommonModel>
        implements MaterialInventoryDetailContract.Presenter {

    @Override
    public void getMaterialTypeList(int id, int parentId) {
        getModel().getMaterialTypeList(id, parentId, new HttpObserver<List<MaterialInventoryTypeListBean>>() {
            @Override
            public void onSuccess(List<MaterialInventoryTypeListBean> result) {
                getView().closeLoading();
                getView().onGetMaterialTypeListSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }

    @Override
    public void getMaterialTypeDetail(int id, int classId, String inventoryResult, String materialName, String materialCode) {
        // The filter strings are passed through as given; the contract lists the inventoryResult
        // values.
        getModel().getMaterialTypeDetail(id, classId, inventoryResult, materialName, materialCode,
                new HttpObserver<List<MaterialInventoryTypeDetailBean>>() {
                    @Override
                    public void onSuccess(List<MaterialInventoryTypeDetailBean> result) {
                        getView().closeLoading();
                        getView().onGetMaterialTypeDetailSuccess(result);
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable e) {
                        getView().closeLoading();
                        getView().showErrorMsg(errorCode, e.getMessage());
                        // Called after the error message so the list is emptied instead of keeping
                        // rows from an earlier load.
                        getView().noDataSuccess();
                    }
                });
    }

    @Override
    public void postMaterial(int id, String amount, String remarks) {
        // Success carries no data to the view; postMaterialSuccess is the only signal, and neither
        // branch calls closeLoading.
        getModel().postMaterial(id, amount, remarks, new HttpObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                getView().postMaterialSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
