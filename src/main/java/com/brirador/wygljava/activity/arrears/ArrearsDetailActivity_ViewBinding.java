/*
 * Binds ArrearsDetailActivity's title, tab layout and pager fields to views looked up by id and
 * forwards back-view clicks to onViewClicked through a debounced listener; unbind clears those
 * fields, detaches the listener and may run only once.
 */
package com.brirador.wygljava.activity.arrears;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class ArrearsDetailActivity_ViewBinding<T extends ArrearsDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view so unbind can remove its listener.
   */
  private View view2131232344;

  public ArrearsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txvTopTitle = Utils.findRequiredViewAsType(source, R.id.txvTopTitle, "field 'txvTopTitle'", TextView.class);
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.lnlTopBack, "method 'onViewClicked'");
    view2131232344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so the handler can identify it by id.
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txvTopTitle = null;
    target.tlTab = null;
    target.vpPager = null;

    view2131232344.setOnClickListener(null);
    view2131232344 = null;

    this.target = null;
  }
}
