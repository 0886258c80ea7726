/*
 * Binds the dialog's view fields to the inflated layout and sends clicks on six views to
 * onViewClicked, in the form ButterKnife uses for its binding classes. The constructor looks up
 * every view in the source layout and assigns it to the matching field, casting where the field
 * has a narrower type. It also keeps each clicked view so unbind can later detach its listener.
 * Calling unbind clears the fields, the listeners and the target reference, and a second call
 * throws.
 */
package com.brirador.wygljava.activity.charge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;

/**
 * One instance serves one target; the target is kept until unbind releases it.
 */
public class ChargeQueryDetailPartPayAlertDialog_ViewBinding<T extends ChargeQueryDetailPartPayAlertDialog> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View viewBackgroundClick;
  private View imvCloseClick;
  private View txvRateMinusClick;
  private View txvRateAddClick;
  private View btnResetClick;
  private View btnConfirmClick;

  public ChargeQueryDetailPartPayAlertDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout, so a layout without any of these
    // views cannot be bound. viewBackground is a plain View and needs no cast.
    view = Utils.findRequiredView(source, R.id.viewBackground, "field 'viewBackground' and method 'onViewClicked'");
    target.viewBackground = view;
    viewBackgroundClick = view;
    // ButterKnife's debouncing listener keeps rapid repeat taps from each running onViewClicked,
    // so confirm cannot submit twice from one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imvClose, "field 'imvClose' and method 'onViewClicked'");
    // castView checks the found view against the field type and reports the field name when the
    // type does not match.
    target.imvClose = Utils.castView(view, R.id.imvClose, "field 'imvClose'", ImageView.class);
    imvCloseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvPartPayType = Utils.findRequiredViewAsType(source, R.id.gvPartPayType, "field 'gvPartPayType'", RecyclerView.class);
    target.txvPartPayTypeName = Utils.findRequiredViewAsType(source, R.id.txvPartPayTypeName, "field 'txvPartPayTypeName'", TextView.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edtAmount, "field 'edtAmount'", NumberRuleEditText.class);
    target.rllPartPayTypeAmount = Utils.findRequiredViewAsType(source, R.id.rllPartPayTypeAmount, "field 'rllPartPayTypeAmount'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txvRateMinus, "field 'txvRateMinus' and method 'onViewClicked'");
    target.txvRateMinus = Utils.castView(view, R.id.txvRateMinus, "field 'txvRateMinus'", TextView.class);
    txvRateMinusClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtRate = Utils.findRequiredViewAsType(source, R.id.edtRate, "field 'edtRate'", NumberRuleEditText.class);
    view = Utils.findRequiredView(source, R.id.txvRateAdd, "field 'txvRateAdd' and method 'onViewClicked'");
    target.txvRateAdd = Utils.castView(view, R.id.txvRateAdd, "field 'txvRateAdd'", TextView.class);
    txvRateAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lnlPartPayTypeRate = Utils.findRequiredViewAsType(source, R.id.lnlPartPayTypeRate, "field 'lnlPartPayTypeRate'", LinearLayout.class);
    target.lnlContent = Utils.findRequiredViewAsType(source, R.id.lnlContent, "field 'lnlContent'", LinearLayout.class);
    target.lnlCommit = Utils.findRequiredViewAsType(source, R.id.lnlCommit, "field 'lnlCommit'", LinearLayout.class);
    // Reset and confirm have no field in the dialog; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
    btnResetClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    btnConfirmClick = view;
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
    // The null target marks a binding that is already cleared, so a repeated unbind fails instead
    // of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewBackground = null;
    target.imvClose = null;
    target.gvPartPayType = null;
    target.txvPartPayTypeName = null;
    target.edtAmount = null;
    target.rllPartPayTypeAmount = null;
    target.txvRateMinus = null;
    target.edtRate = null;
    target.txvRateAdd = null;
    target.lnlPartPayTypeRate = null;
    target.lnlContent = null;
    target.lnlCommit = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // dialog.
    viewBackgroundClick.setOnClickListener(null);
    viewBackgroundClick = null;
    imvCloseClick.setOnClickListener(null);
    imvCloseClick = null;
    txvRateMinusClick.setOnClickListener(null);
    txvRateMinusClick = null;
    txvRateAddClick.setOnClickListener(null);
    txvRateAddClick = null;
    btnResetClick.setOnClickListener(null);
    btnResetClick = null;
    btnConfirmClick.setOnClickListener(null);
    btnConfirmClick = null;

    // Clearing the target last is what makes a second unbind throw.
    this.target = null;
  }
}
