/*
 * Connects the activity's annotated view fields and its click handler to the inflated layout. The
 * constructor looks up each view by id, casts it to the field's type and assigns it, and gives
 * four views a debouncing click listener that forwards to onViewClicked. The findRequiredView
 * calls throw if an id is missing or the view has the wrong type, naming the field in the message.
 * unbind reverses this by clearing the fields and listeners, and it may run only once.
 */
package com.brirador.wygljava.activity.arrears;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

public class ArrearsWaitActivity_ViewBinding<T extends ArrearsWaitActivity> implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as released.
   */
  protected T target;

  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View viewSearchContent;

  private View viewSearchCancel;

  private View viewTopBack;

  private View viewType;

  public ArrearsWaitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txvTopTitle = Utils.findRequiredViewAsType(source, R.id.txvTopTitle, "field 'txvTopTitle'", TextView.class);
    target.filterSliderView = Utils.findRequiredViewAsType(source, R.id.filterSliderView, "field 'filterSliderView'", FilterSliderView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, com.brirador.wygl.mingde.R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.rvArrearsWait = Utils.findRequiredViewAsType(source, R.id.rv_arrears_wait, "field 'rvArrearsWait'", PullToRefreshListView.class);
    // search_content is both a field and a click source, so the view is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.search_content, "field 'searchContent' and method 'onViewClicked'");
    target.searchContent = Utils.castView(view, R.id.search_content, "field 'searchContent'", EditText.class);
    viewSearchContent = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyTxt = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'emptyTxt'", TextView.class);
    // The back and type views have no field, only a click binding.
    view = Utils.findRequiredView(source, R.id.lnlTopBack, "method 'onViewClicked'");
    viewTopBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type, "method 'onViewClicked'");
    viewType = view;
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
    // A second call fails here instead of on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txvTopTitle = null;
    target.filterSliderView = null;
    target.drawerLayout = null;
    target.rvArrearsWait = null;
    target.searchContent = null;
    target.searchCancel = null;
    target.emptyTxt = null;

    // Removing the listeners drops their references to the activity.
    viewSearchContent.setOnClickListener(null);
    viewSearchContent = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
    viewTopBack.setOnClickListener(null);
    viewTopBack = null;
    viewType.setOnClickListener(null);
    viewType = null;

    this.target = null;
  }
}
