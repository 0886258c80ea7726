/*
 * Connects MaterialReceiveContract's view to CommonModel. Each method forwards its arguments to
 * the model with an HttpObserver that first closes the view's loading indicator, then reports
 * either the result or the error code with the exception message.
 */
package com.brirador.rcwz.ui.fragment;

import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.MaterialReceiveBean;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.ui.CommonModel;

import java.util.List;

public class MaterialReceivePresenter extends BasePresenter<MaterialReceiveContract.View, CommonModel> implements MaterialReceiveContract.Presenter {

    @Override
    public void loadMaterialReceiveList(long id, int userId, String billNo, long applyDeptId, String billStatus,
                                        String keyWords, String storeHouseType, int pageIndex, int pageSize) {
        // Arguments pass through unchanged; paging and filtering are decided by the fragment.
        getModel().getMaterialReceiveList(id, userId, billNo, applyDeptId, billStatus, keyWords, storeHouseType,
                pageIndex, pageSize, new HttpObserver<List<MaterialReceiveBean>>() {
                    @Override
                    public void onSuccess(List<MaterialReceiveBean> result) {
                        getView().closeLoading();
                        getView().onGetMaterialReceiveSuccess(result);
                    }

                    @Override
                    public void onFailure(String errorCode, Throwable e) {
                        getView().closeLoading();
                        getView().showErrorMsg(errorCode, e.getMessage());
                    }
                });
    }

    @Override
    public void onDelData(long id) {
        // The delete response payload is not used; success only triggers onDelSuccess, and the
        // fragment reloads from there.
        getModel().onDelData(id, new HttpObserver() {
            @Override
            public void onSuccess(Object result) {
                getView().closeLoading();
                getView().onDelSuccess();
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
