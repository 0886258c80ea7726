/*
 * Connects ChargeDepositPayAddNewActivity's annotated fields to their views in the given source
 * view and sends clicks on seven ids to its onViewClicked. The constructor looks up each id and
 * casts it to the field's type, and keeps each clickable view in a field of its own. unbind later
 * uses those fields to remove the listeners, then clears the activity's view fields and its own.
 * unbind must run at most once, since a second call finds target null and throws.
 */
package com.brirador.wygljava.activity.charge;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

/**
 * Generic in T so that subclasses of the activity can be bound with the same field set.
 */
public class ChargeDepositPayAddNewActivity_ViewBinding<T extends ChargeDepositPayAddNewActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null signals that unbinding already
   * happened.
   */
  protected T target;

  /**
   * Views holding a click listener are kept so unbind can clear the listener without looking the
   * view up again.
   */
  private View tvChargeItemIdView;

  private View tvChargeItemIdAgainView;

  private View llStartDateView;

  private View llEndDateView;

  private View btnSaveView;

  private View tvDelView;

  private View tvAddView;

  /**
   * Each lookup is required, so a layout missing any of these ids fails here rather than leaving a
   * null field.
   */
  public ChargeDepositPayAddNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The message string names the field, for use in the error a failed lookup reports.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", HomeTitleBar.class);
    // This id is both a field and a click target, so the view is found once, cast, stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_charge_item_id, "field 'tvChargeItemId' and method 'onViewClicked'");
    target.tvChargeItemId = Utils.castView(view, R.id.tv_charge_item_id, "field 'tvChargeItemId'", TextView.class);
    tvChargeItemIdView = view;
    // The debouncing listener drops repeated clicks that come in before the first one is handled,
    // so one tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSelectType = Utils.findRequiredViewAsType(source, R.id.ll_select_type, "field 'llSelectType'", LinearLayout.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.llSelectDate = Utils.findRequiredViewAsType(source, R.id.ll_select_date, "field 'llSelectDate'", LinearLayout.class);
    target.llSelectMonth = Utils.findRequiredViewAsType(source, R.id.ll_select_month, "field 'llSelectMonth'", LinearLayout.class);
    target.tvMonthFee = Utils.findRequiredViewAsType(source, R.id.tv_month_fee, "field 'tvMonthFee'", TextView.class);
    target.tvChargeItemName = Utils.findRequiredViewAsType(source, R.id.tv_charge_item_name, "field 'tvChargeItemName'", TextView.class);
    target.etChargeBalance = Utils.findRequiredViewAsType(source, R.id.et_charge_balance, "field 'etChargeBalance'", NumberRuleEditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.etMonth = Utils.findRequiredViewAsType(source, R.id.et_month, "field 'etMonth'", PreImeEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_charge_item_id_again, "field 'tvChargeItemIdAgain' and method 'onViewClicked'");
    target.tvChargeItemIdAgain = Utils.castView(view, R.id.tv_charge_item_id_again, "field 'tvChargeItemIdAgain'", TextView.class);
    tvChargeItemIdAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The date rows, save, add and minus views are click targets only; the activity holds no field
    // for them.
    view = Utils.findRequiredView(source, R.id.ll_start_date, "method 'onViewClicked'");
    llStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_date, "method 'onViewClicked'");
    llEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del, "method 'onViewClicked'");
    tvDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    tvAddView = view;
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
    // A second unbind throws instead of failing later on the already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvChargeItemId = null;
    target.llSelectType = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvHouseName = null;
    target.tvCustomerName = null;
    target.llSelectDate = null;
    target.llSelectMonth = null;
    target.tvMonthFee = null;
    target.tvChargeItemName = null;
    target.etChargeBalance = null;
    target.etRemark = null;
    target.etMonth = null;
    target.tvChargeItemIdAgain = null;

    // Listeners are removed before the references are dropped, so a click arriving after unbind
    // cannot reach the activity.
    tvChargeItemIdView.setOnClickListener(null);
    tvChargeItemIdView = null;
    tvChargeItemIdAgainView.setOnClickListener(null);
    tvChargeItemIdAgainView = null;
    llStartDateView.setOnClickListener(null);
    llStartDateView = null;
    llEndDateView.setOnClickListener(null);
    llEndDateView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    tvDelView.setOnClickListener(null);
    tvDelView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;

    // Cleared last, so the check at the top fails on any later call.
    this.target = null;
  }
}
