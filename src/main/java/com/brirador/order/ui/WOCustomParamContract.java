/*
 * Pairs a request for custom work-order parameters by group code with the view callback that
 * receives them.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.work_order.WOCustomParamBean;

/**
 * 加载自定义工单参数
 */
class WOCustomParamContract {

  public interface Presenter {

    void loadCustomParam(String groupCode);


  }

  public interface View extends BaseView {

    void onLoadCustomParamSuccess(WOCustomParamBean datas);//自定义工单参数

  }
}
