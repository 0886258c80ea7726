/*
 * Presenter that forwards the material query to the CommonModel that BasePresenter builds from the
 * second type argument. On either outcome it closes the view's loading first, then passes on
 * either the list or the error code and message.
 */
package com.brirador.rcwz.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.rcwz.base.BasePresenter;
import com.brirador.rcwz.bean.MaterialDetailBean;

import java.util.List;

public class AddMaterialPresenter extends BasePresenter<AddMaterialContract.View, CommonModel> implements AddMaterialContract.Presenter {

    @Override
    public void loadMaterialList(long storeHouseId, String isWineGift, String keyWord) {
        getModel().loadMaterialList(storeHouseId, isWineGift, keyWord, new HttpObserver<List<MaterialDetailBean>>() {
            @Override
            public void onSuccess(List<MaterialDetailBean> result) {
                getView().closeLoading();
                getView().onGetMaterialListSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, Throwable e) {
                getView().closeLoading();
                // The message comes from the throwable and may be null.
                getView().showErrorMsg(errorCode, e.getMessage());
            }
        });
    }
}
