/*
 * Bridges the work-order list screen and WOCommonModel. Each load method passes its arguments
 * straight to the matching model call, along with an HttpObserver that pushes the outcome back to
 * the view. The five list loaders differ only in which model method they call. Each sends success
 * to onLoadOrderListSuccess and failure to showErrorMsg, and does its loading teardown in
 * onFinish. The dictionary loader has no onFinish override, so it closes the loading indicator
 * inside both its success and failure branches.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.DictionaryBean;
import com.brirador.delegate.bean.work_order.WOWrapperOrderBean;
import com.brirador.delegate.bean.work_order.WorkOrderBean;

import java.util.List;

public class WOOrderListPresenter extends BasePresenter<WOOrderListContract.View, WOCommonModel> implements WOOrderListContract.Presenter {

    @Override
    public void loadTodoOrderList(long userId, String param, Integer soruceType, Integer processStatus, Integer serveType, Integer priority, Integer customer, Integer name, String orderNo, int pageNo, int pageSize) {
        // Nothing is returned here. The result arrives later through the observer, whose callbacks
        // call getView() when the response lands.
        getModel().loadTodoOrderList(userId, param, soruceType, processStatus, serveType, priority, customer, name, orderNo, pageNo, pageSize, new HttpObserver<WOWrapperOrderBean<WorkOrderBean>>(){

            @Override
            public void onSuccess(WOWrapperOrderBean<WorkOrderBean> o) {
                getView().onLoadOrderListSuccess(o);
            }

            @Override
            public void onFailure(String errorMsg, Throwable e) {
                // Both the observer's error text and the exception's own message go to the view,
                // which decides how to show them.
                getView().showErrorMsg(errorMsg, e.getMessage());
            }

            @Override
            public void onFinish() {
                // Closing the loading indicator and signalling onHttpFinish here, rather than in
                // each branch, gives success and failure one shared teardown path wherever
                // HttpObserver invokes it.
                getView().closeLoading();
                getView().onHttpFinish();
            }

        });
    }

    @Override
    public void loadOverviewOrderList(long userId, String param, Integer soruceType, Integer processStatus, Integer serveType, Integer priority, Integer customer, Integer name, String orderNo, int pageNo, int pageSize) {
        // Same flow as loadTodoOrderList; only the model endpoint differs.
        getModel().loadOverviewOrderList(userId, param, soruceType, processStatus, serveType, priority, customer, name, orderNo, pageNo, pageSize, new HttpObserver<WOWrapperOrderBean<WorkOrderBean>>(){

            @Override
            public void onSuccess(WOWrapperOrderBean<WorkOrderBean> o) {
                getView().onLoadOrderListSuccess(o);
            }

            @Override
            public void onFailure(String errorMsg, Throwable e) {
                getView().showErrorMsg(errorMsg, e.getMessage());
            }

            @Override
            public void onFinish() {
                getView().closeLoading();
                getView().onHttpFinish();
            }

        });
    }

    @Override
    public void loadMyHandleOrderList(long userId, String param, Integer soruceType, Integer processStatus, Integer serveType, Integer priority, Integer customer, Integer name, String orderNo, int pageNo, int pageSize) {
        // Same flow as loadTodoOrderList, using the model's my-handle endpoint.
        getModel().loadMyHandleOrderList(userId, param, soruceType, processStatus, serveType, priority, customer, name, orderNo, pageNo, pageSize, new HttpObserver<WOWrapperOrderBean<WorkOrderBean>>(){

            @Override
            public void onSuccess(WOWrapperOrderBean<WorkOrderBean> o) {
                getView().onLoadOrderListSuccess(o);
            }

            @Override
            public void onFailure(String errorMsg, Throwable e) {
                getView().showErrorMsg(errorMsg, e.getMessage());
            }

            @Override
            public void onFinish() {
                getView().closeLoading();
                getView().onHttpFinish();
            }

        });
    }

    @Override
    public void loadSendToMeOrderList(long userId, String param, Integer soruceType, Integer processStatus, Integer serveType, Integer priority, Integer customer, Integer name, String orderNo, int pageNo, int pageSize) {
        // Same flow as loadTodoOrderList, using the model's send-to-me endpoint.
        getModel().loadSendToMeOrderList(userId, param, soruceType, processStatus, serveType, priority, customer, name, orderNo, pageNo, pageSize, new HttpObserver<WOWrapperOrderBean<WorkOrderBean>>(){

            @Override
            public void onSuccess(WOWrapperOrderBean<WorkOrderBean> o) {
                getView().onLoadOrderListSuccess(o);
            }

            @Override
            public void onFailure(String errorMsg, Throwable e) {
                getView().showErrorMsg(errorMsg, e.getMessage());
            }

            @Override
            public void onFinish() {
                getView().closeLoading();
                getView().onHttpFinish();
            }

        });
    }

    @Override
    public void loadBackAccessOrderList(long userId, String param, Integer soruceType, Integer processStatus, Integer serveType, Integer priority, Integer customer, Integer name, String orderNo, int pageNo, int pageSize) {
        // Same flow as loadTodoOrderList, using the model's back-access endpoint.
        getModel().loadBackAccessOrderList(userId, param, soruceType, processStatus, serveType, priority, customer, name, orderNo, pageNo, pageSize, new HttpObserver<WOWrapperOrderBean<WorkOrderBean>>(){

            @Override
            public void onSuccess(WOWrapperOrderBean<WorkOrderBean> o) {
                getView().onLoadOrderListSuccess(o);
            }

            @Override
            public void onFailure(String errorMsg, Throwable e) {
                getView().showErrorMsg(errorMsg, e.getMessage());
            }

            @Override
            public void onFinish() {
                getView().closeLoading();
                getView().onHttpFinish();
            }

        });
    }


    @Override
    public void loadDictionary(List<String> dictionaryCodeList) {
        // The requested codes are passed through as given, and the resulting list reaches the view
        // through onLoadDictionarySuccess.
        getModel().loadDictionary(dictionaryCodeList, new HttpObserver<List<DictionaryBean>>() {

            @Override
            public void onSuccess(List<DictionaryBean> o) {
                // With no onFinish override here, closeLoading is repeated in each branch so the
                // indicator is dismissed on both outcomes. onHttpFinish is never called for
                // dictionary loads.
                getView().closeLoading();
                getView().onLoadDictionarySuccess(o);
            }

            @Override
            public void onFailure(String errorMsg, Throwable e) {
                getView().closeLoading();
                getView().showErrorMsg(errorMsg, e.getMessage());
            }

        });
    }

}
