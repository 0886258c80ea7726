/*
 * Pairs a presenter call that loads menus and counts for a precinct id with the view callback that
 * receives the menu wrapper and a code-to-count map.
 */
package com.brirador.order.ui;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.work_order.WOMenuWrapperBean;

import java.util.Map;

public class WOMainContract {

  public interface Presenter {
    void loadMenuAndCount(long precinctId);
  }

  public interface View extends BaseView {
    void onLoadMenuAndCountSuccess(WOMenuWrapperBean wrapper, Map<String, Integer> map);
  }
}
