/*
 * Loads the custom work-order parameters for a group code through WOCommonModel. On success it
 * logs the bean, closes loading and hands the bean to the view. On failure it closes loading and
 * shows the message.
 */
package com.brirador.order.ui;

import com.brirador.core.http.observer.HttpObserver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.work_order.WOCustomParamBean;

@Deprecated
public class WOCustomParamPresenter extends BasePresenter<WOCustomParamContract.View, WOCommonModel> implements WOCustomParamContract.Presenter {

  @Override
  public void loadCustomParam(String groupCode) {
    getModel().loadCustomParam(groupCode, new HttpObserver<WOCustomParamBean>() {
      @Override
      public void onSuccess(WOCustomParamBean woCustomParamBean) {
        // toString is called on the result before anything else, so the model must deliver a bean
        // here.
        LogUtil.d(woCustomParamBean.toString());
        getView().closeLoading();
        getView().onLoadCustomParamSuccess(woCustomParamBean);
      }

      @Override
      public void onFailure(String msg, Throwable e) {
        getView().closeLoading();
        getView().showErrorMsg(msg, e.getMessage());
      }
    });
  }

}
