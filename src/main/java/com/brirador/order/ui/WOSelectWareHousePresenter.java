/*
 * Requests the warehouse list for a name through WOCommonModel and passes the typed list to the
 * view. It closes the view's loading indicator first in both outcomes.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.work_order.material.WOWarehouseBean;

import java.util.List;

public class WOSelectWareHousePresenter extends BasePresenter<WOSelectWareHouseContract.View, WOCommonModel>
        implements WOSelectWareHouseContract.Presenter{

    @Override
    public void loadWareHouseList(String name) {
        getModel().loadWareHouseList(name, new HttpObserver<List<WOWarehouseBean>>() {
            @Override
            public void onSuccess(List<WOWarehouseBean> object) {
                getView().closeLoading();

                // The list is forwarded exactly as received, with no null or empty check here, so
                // the view must handle both.
                getView().onLoadStoreHouseListSuccess(object);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();

                // On failure, the error code and the throwable's message go to the view's error
                // display.
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
