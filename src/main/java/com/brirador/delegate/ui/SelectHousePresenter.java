/*
 * Loads houses by parent id through the model and hands the list to the view together with the
 * caller's houseType, so one callback can fill either panel. Both outcomes close the loading
 * indicator, and unlike the other presenters shown, this one does not override onFinish.
 */
package com.brirador.delegate.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.HouseBean;

import java.util.List;

public class SelectHousePresenter extends BasePresenter<SelectHouseContract.View, DelegateModel> implements SelectHouseContract.Presenter {

    @Override
    public void loadHouseList(Long parentId, final int houseType) {
        getModel().loadHouseList(parentId, new HttpObserver<List<HouseBean>>() {
            @Override
            public void onSuccess(List<HouseBean> houseList) {
                getView().closeLoading();
                getView().onLoadHouseListSuccess(houseList, houseType);
            }

            @Override
            public void onFailure(String code, Throwable t) {
                getView().closeLoading();
                getView().showErrorMsg(code, t.getMessage());
            }
        });
    }
}
