/*
 * Wires WOOrderListActivity's views from an inflated layout and sends clicks on five views to its
 * single onViewClicked(View) handler. The constructor finds each required view and stores it in
 * the target's fields. For each clickable view it also keeps its own reference, so that unbind can
 * later remove the listener. unbind nulls the target's fields, clears every listener and then
 * drops the target, so it can run only once.
 */
package com.brirador.order.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.order.R;

public class WOOrderListActivity_ViewBinding<T extends WOOrderListActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the five view fields here keeps one view that received a click listener, so unbind can
   * remove that listener.
   */
  private View view2131493047;

  private View view2131493077;

  private View view2131493076;

  private View view2131493346;

  private View view2131493347;

  public WOOrderListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    // The add-order icon is both a field and a click source. It is looked up once as a plain View,
    // cast for the field, and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_add_order, "field 'ivAddOrder' and method 'onViewClicked'");
    target.ivAddOrder = Utils.castView(view, R.id.iv_add_order, "field 'ivAddOrder'", ImageView.class);
    view2131493047 = view;
    // Every listener passes the clicked view through, so onViewClicked must tell the five sources
    // apart by the view it receives. The debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.nbIndicator = Utils.findRequiredViewAsType(source, R.id.nb_indicator, "field 'nbIndicator'", NavigationBar.class);
    target.recyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.recycler_view_search, "field 'recyclerViewSearch'", RecyclerView.class);
    // The search and filter icons and the two search text buttons are click-only. No activity
    // field is set for them, and only this binder holds them.
    view = Utils.findRequiredView(source, R.id.iv_title_search, "method 'onViewClicked'");
    view2131493077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_filter, "method 'onViewClicked'");
    view2131493076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_confirm, "method 'onViewClicked'");
    view2131493346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_reset, "method 'onViewClicked'");
    view2131493347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this check and throws
    // instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawerLayout = null;
    target.llSearch = null;
    target.titleView = null;
    target.recyclerView = null;
    target.ivAddOrder = null;
    target.nbIndicator = null;
    target.recyclerViewSearch = null;

    // Clearing each listener drops the anonymous classes that captured target, so the views no
    // longer reference the activity.
    view2131493047.setOnClickListener(null);
    view2131493047 = null;
    view2131493077.setOnClickListener(null);
    view2131493077 = null;
    view2131493076.setOnClickListener(null);
    view2131493076 = null;
    view2131493346.setOnClickListener(null);
    view2131493346 = null;
    view2131493347.setOnClickListener(null);
    view2131493347 = null;

    this.target = null;
  }
}
