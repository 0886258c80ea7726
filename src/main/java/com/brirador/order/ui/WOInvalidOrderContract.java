/*
 * Declares the presenter call that marks an order invalid and the view callback that runs when it
 * succeeds.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;

class WOInvalidOrderContract {

  public interface Presenter {
    void invalidOrder(String orderNo, long precinctId, int auditType, String auditContent, String attachmentId);
  }

  public interface View extends BaseView {
    void onInvalidOrderSuccess();
  }
}
