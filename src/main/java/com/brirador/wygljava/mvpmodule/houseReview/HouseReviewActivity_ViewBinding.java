/*
 * Binds HouseReviewActivity's title bar and pull-to-refresh list to its layout. With no click
 * bindings, unbind() only nulls the two fields and throws IllegalStateException if called again.
 */
package com.brirador.wygljava.mvpmodule.houseReview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HouseReviewActivity_ViewBinding<T extends HouseReviewActivity> implements Unbinder {
  protected T target;

  public HouseReviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw at bind time if the id is missing or the view has the wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.lvHouseCustomer = Utils.findRequiredViewAsType(source, R.id.lv_house_customer, "field 'lvHouseCustomer'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.lvHouseCustomer = null;

    this.target = null;
  }
}
