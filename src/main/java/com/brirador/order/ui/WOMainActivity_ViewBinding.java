/*
 * Binds the five views of a WOMainActivity by id from a source view: the back area, title text,
 * outer list, refresh layout and title bar. Each one is stored in the matching target field.
 * unbind sets those fields to null and drops the target. Neither step sets up any click listeners.
 */
package com.brirador.order.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.refresh.PullRefreshLayout;
import com.brirador.order.R;

public class WOMainActivity_ViewBinding<T extends WOMainActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails if the layout lacks the id or the view is not of the expected type.
   */
  public WOMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", XTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullRefreshLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.rlTitle = null;

    this.target = null;
  }
}
