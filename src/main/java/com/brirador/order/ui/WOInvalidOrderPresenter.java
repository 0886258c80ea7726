/*
 * Sends an order-invalidation request through the model, passing the order, precinct, audit type,
 * content and attachment id. When the request returns, it closes the view's loading state either
 * way. On success it then notifies the view. On failure it shows the error code and the exception
 * message instead.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.delegate.base.BasePresenter;

public class WOInvalidOrderPresenter extends
    BasePresenter<WOInvalidOrderContract.View, WOCommonModel>
    implements WOInvalidOrderContract.Presenter {

  @Override
  public void invalidOrder(String orderNo, long precinctId, int auditType, String auditContent, String attachmentId) {
    getModel().invalidOrder(orderNo, precinctId, auditType, auditContent, attachmentId, new HttpObserver() {
      @Override
      public void onSuccess(Object bean) {
        // Loading is closed on both paths, so the caller is expected to have shown it before
        // calling invalidOrder.
        getView().closeLoading();
        getView().onInvalidOrderSuccess();
      }

      @Override
      public void onFailure(String code, Throwable e) {
        getView().closeLoading();
        getView().showErrorMsg(code, e.getMessage());
      }
    });
  }
}
