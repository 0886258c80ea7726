/*
 * Loads the material-receipt list of an order and deletes single receipts. Each request goes
 * through WOCommonModel with an HttpObserver that closes the view's loading indicator before it
 * forwards success or failure. The two requests share no state, and after a delete the view only
 * gets onDelSuccess, so any reload of the list is up to the view.
 */
package com.brirador.order.ui;

import com.blankj.utilcode.util.GsonUtils;
import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.work_order.material.WOMaterialReceiveBean;

import java.util.List;

public class WOMaterialReceiveListPresenter extends BasePresenter<WOMaterialReceiveListContract.View, WOCommonModel>
        implements WOMaterialReceiveListContract.Presenter{

    @Override
    public void loadMaterialReceiveList(long orderId) {
        getModel().getMaterialReceiveList(orderId, new HttpObserver<List<WOMaterialReceiveBean>>() {
            @Override
            public void onSuccess(List<WOMaterialReceiveBean> object) {
                // Logs the whole received list, serialized to JSON, before the view sees it.
                LogUtil.d(GsonUtils.toJson(object));
                getView().closeLoading();

                getView().onGetMaterialReceiveSuccess(object);
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();

                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }

    @Override
    public void onDelData(int id) {
        // The observer is untyped, so the delete response body is ignored and only its success or
        // failure matters.
        getModel().onDelData(id, new HttpObserver() {
            @Override
            public void onSuccess(Object object) {
                getView().closeLoading();

                getView().onDelSuccess();
            }

            @Override
            public void onFailure(String code, Throwable e) {
                getView().closeLoading();

                // Failure passes the code and the throwable's message to the view's error display.
                getView().showErrorMsg(code, e.getMessage());
            }
        });
    }
}
