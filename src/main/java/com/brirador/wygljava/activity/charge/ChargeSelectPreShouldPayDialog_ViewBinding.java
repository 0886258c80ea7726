/*
 * Links the dialog's RecyclerView field and sends close-button clicks, with the clicked view, to
 * onViewClicked; unbind reverses both and then clears target.
 */
package com.brirador.wygljava.activity.charge;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class ChargeSelectPreShouldPayDialog_ViewBinding<T extends com.brirador.wygljava.activity.charge.ChargeSelectPreShouldPayDialog> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View ivCloseView;

  public ChargeSelectPreShouldPayDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvPreShouldPay = Utils.findRequiredViewAsType(source, R.id.rv_pre_should_pay, "field 'rvPreShouldPay'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPreShouldPay = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    this.target = null;
  }
}
