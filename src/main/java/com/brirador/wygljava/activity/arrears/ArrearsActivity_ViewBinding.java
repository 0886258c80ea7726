/*
 * Wires ArrearsActivity to its layout: the constructor fills the activity's seven text fields by
 * id and attaches a debounced click listener to each of the seven tappable views, all forwarding
 * the clicked view to onViewClicked, which tells them apart by id. Each tappable view is also kept
 * in its own field so unbind can detach the listeners, clear the activity's fields and drop the
 * target; a second unbind throws.
 */
package com.brirador.wygljava.activity.arrears;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class ArrearsActivity_ViewBinding<T extends ArrearsActivity> implements Unbinder {
  protected T target;

  /**
   * These fields hold the views that received click listeners, one per view, so unbind can remove
   * exactly those listeners.
   */
  private View view2131232354;

  private View view2131232344;

  private View view2131232506;

  private View view2131232507;

  private View view2131232578;

  private View view2131232579;

  private View view2131232572;

  public ArrearsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view; its value is copied into a dedicated field before being
    // reassigned.
    View view;
    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view is not a TextView.
    target.txvTopTitle = Utils.findRequiredViewAsType(source, R.id.txvTopTitle, "field 'txvTopTitle'", TextView.class);
    target.tvArrearsRate = Utils.findRequiredViewAsType(source, R.id.tv_arrears_rate, "field 'tvArrearsRate'", TextView.class);
    target.tvWaitArrears1 = Utils.findRequiredViewAsType(source, R.id.tv_wait_arrears1, "field 'tvWaitArrears1'", TextView.class);
    target.tvAllArrears1 = Utils.findRequiredViewAsType(source, R.id.tv_all_arrears1, "field 'tvAllArrears1'", TextView.class);
    target.tvWaitArrears = Utils.findRequiredViewAsType(source, R.id.tv_wait_arrears, "field 'tvWaitArrears'", TextView.class);
    target.tvAllArrears = Utils.findRequiredViewAsType(source, R.id.tv_all_arrears, "field 'tvAllArrears'", TextView.class);
    target.tvTodayArrears = Utils.findRequiredViewAsType(source, R.id.tv_today_arrears, "field 'tvTodayArrears'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnlTopTitle, "method 'onViewClicked'");
    view2131232354 = view;
    // The debouncing listener ignores further taps until the main thread has run again after the
    // first, so one quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passing the clicked view lets the single handler switch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnlTopBack, "method 'onViewClicked'");
    view2131232344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lylt_all_arrears, "method 'onViewClicked'");
    view2131232506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lylt_all_arrears1, "method 'onViewClicked'");
    view2131232507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lylt_wait_arrears, "method 'onViewClicked'");
    view2131232578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lylt_wait_arrears1, "method 'onViewClicked'");
    view2131232579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lylt_today_arrears, "method 'onViewClicked'");
    view2131232572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, calling unbind twice fails here instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txvTopTitle = null;
    target.tvArrearsRate = null;
    target.tvWaitArrears1 = null;
    target.tvAllArrears1 = null;
    target.tvWaitArrears = null;
    target.tvAllArrears = null;
    target.tvTodayArrears = null;

    // Listeners are removed so the retained views no longer reach the activity through the
    // anonymous listeners, which capture target.
    view2131232354.setOnClickListener(null);
    view2131232354 = null;
    view2131232344.setOnClickListener(null);
    view2131232344 = null;
    view2131232506.setOnClickListener(null);
    view2131232506 = null;
    view2131232507.setOnClickListener(null);
    view2131232507 = null;
    view2131232578.setOnClickListener(null);
    view2131232578 = null;
    view2131232579.setOnClickListener(null);
    view2131232579 = null;
    view2131232572.setOnClickListener(null);
    view2131232572 = null;

    // Clearing target last marks the binding as spent for the check above.
    this.target = null;
  }
}
