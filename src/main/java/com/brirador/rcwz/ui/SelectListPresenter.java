/*
 * Loads the three pick lists through CommonModel: warehouses, organizations and material uses.
 * Each request gets an anonymous Callback that supplies only onSuccess, which closes loading and
 * hands the list to that list's own view method. Failures for all three lists go through
 * Callback's shared handler.
 */
package com.brirador.rcwz.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.DataDictionaryBean;
import com.brirador.rcwz.bean.OrganizationBean;
import com.brirador.rcwz.bean.WarehouseBean;

import java.util.List;

public class SelectListPresenter extends BasePresenter<SelectListContract.View, CommonModel> implements SelectListContract.Presenter {

    @Override
    public void loadWarehouseList(String storeHouseType) {
        getModel().loadWarehouseList(storeHouseType, new Callback<List<WarehouseBean>>() {
            @Override
            public void onSuccess(List<WarehouseBean> result) {
                getView().closeLoading();
                getView().onGetWarehouseListSuccess(result);
            }
        });
    }

    @Override
    public void loadOrganization(String projectCode) {
        getModel().loadOrganization(projectCode, new Callback<List<OrganizationBean>>() {
            @Override
            public void onSuccess(List<OrganizationBean> result) {
                getView().closeLoading();
                getView().onGetOrganizationSuccess(result);
            }
        });
    }

    @Override
    public void loadMaterialUse() {
        getModel().loadMaterialUse(new Callback<List<DataDictionaryBean>>() {
            @Override
            public void onSuccess(List<DataDictionaryBean> result) {
                getView().closeLoading();
                getView().onGetMaterialUseSuccess(result);
            }
        });
    }

    /**
     * 三种列表共用的失败处理
     */
    private abstract class Callback<T> extends HttpObserver<T> {
        @Override
        public void onFailure(String errorCode, Throwable e) {
            // Closes loading before showing the error code and message, the same first step the
            // success paths take.
            getView().closeLoading();
            getView().showErrorMsg(errorCode, e.getMessage());
        }
    }
}
