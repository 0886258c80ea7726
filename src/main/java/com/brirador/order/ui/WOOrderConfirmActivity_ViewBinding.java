/*
 * Binds the confirm-order layout to WOOrderConfirmActivity. It fills the title and responsibility
 * fields and sends clicks on both the responsibility row and the submit button to the one
 * onViewClicked handler, which branches on the view id. unbind clears both fields and both
 * listeners, and may be called only once.
 */
package com.brirador.order.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.order.R;

public class WOOrderConfirmActivity_ViewBinding<T extends WOOrderConfirmActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from the activity's field so that unbind can still reach this view after
   * target.tvResponsibility has been set to null.
   */
  private View tvResponsibilityView;

  private View tvSubmitView;

  public WOOrderConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_responsibility, "field 'tvResponsibility' and method 'onViewClicked'");
    // castView checks that the view is an XTextView and throws IllegalStateException if it is not.
    target.tvResponsibility = Utils.castView(view, R.id.tv_responsibility, "field 'tvResponsibility'", XTextView.class);
    tvResponsibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance ends here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvResponsibility = null;

    tvResponsibilityView.setOnClickListener(null);
    tvResponsibilityView = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    this.target = null;
  }
}
