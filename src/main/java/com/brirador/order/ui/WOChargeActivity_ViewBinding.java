/*
 * Butter Knife binding for WOChargeActivity. The constructor finds each required view, casts it to
 * its widget type and stores it in the activity's fields, including the three cost inputs that the
 * text watchers observe. Clicks on the payment type and submit views go through debouncing
 * listeners to onViewClicked. unbind clears every field and both listeners, and it throws if it is
 * called a second time.
 */
package com.brirador.order.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.NumberRuleEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.order.R;

public class WOChargeActivity_ViewBinding<T extends WOChargeActivity> implements Unbinder {
  protected T target;

  private View tvPayTypeView;
  private View tvSubmitView;

  public WOChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The payment type view is both a field and a click source, so it is looked up once, cast, and
    // its reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType' and method 'onViewClicked'");
    target.tvPayType = Utils.castView(view, R.id.tv_pay_type, "field 'tvPayType'", XTextView.class);
    tvPayTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLaborCost = Utils.findRequiredViewAsType(source, R.id.tv_labor_cost, "field 'tvLaborCost'", XTextView.class);
    target.tvMaterialCost = Utils.findRequiredViewAsType(source, R.id.tv_material_cost, "field 'tvMaterialCost'", XTextView.class);
    target.tvOtherCost = Utils.findRequiredViewAsType(source, R.id.tv_other_cost, "field 'tvOtherCost'", XTextView.class);
    target.tvTotalCost = Utils.findRequiredViewAsType(source, R.id.tv_total_cost, "field 'tvTotalCost'", XTextView.class);
    target.etChargeRemark = Utils.findRequiredViewAsType(source, R.id.et_charge_remark, "field 'etChargeRemark'", CountEditText.class);
    target.etLaborCost = Utils.findRequiredViewAsType(source, R.id.et_labor_cost, "field 'etLaborCost'", NumberRuleEditText.class);
    target.etMaterialCost = Utils.findRequiredViewAsType(source, R.id.et_material_cost, "field 'etMaterialCost'", NumberRuleEditText.class);
    target.etOtherCost = Utils.findRequiredViewAsType(source, R.id.et_other_cost, "field 'etOtherCost'", NumberRuleEditText.class);
    // Submit has no field and is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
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
    // A null target means unbind already ran, and the exception stops the bindings from being
    // cleared a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPayType = null;
    target.tvLaborCost = null;
    target.tvMaterialCost = null;
    target.tvOtherCost = null;
    target.tvTotalCost = null;
    target.etChargeRemark = null;
    target.etLaborCost = null;
    target.etMaterialCost = null;
    target.etOtherCost = null;

    // The listeners are removed before the references are dropped, so these views no longer call
    // back into the activity.
    tvPayTypeView.setOnClickListener(null);
    tvPayTypeView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    this.target = null;
  }
}
