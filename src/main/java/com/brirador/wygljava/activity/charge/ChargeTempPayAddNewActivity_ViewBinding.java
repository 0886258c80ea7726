/*
 * Binds the views of a ChargeTempPayAddNewActivity layout into the activity's fields and routes
 * their events to the activity's onViewClicked and onCheckedChanged methods. The constructor looks
 * up each id under the given root view, casts the view to the field's type, and attaches a
 * listener where one is needed. Views that get a listener are also kept in private fields so that
 * unbind can detach them later. unbind clears the activity's fields, removes every listener, then
 * nulls the target, so each binding can be released only once.
 */
package com.brirador.wygljava.activity.charge;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.NumberRuleEditText;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

public class ChargeTempPayAddNewActivity_ViewBinding<T extends ChargeTempPayAddNewActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * This and the following view fields hold only the views that were given a listener, so unbind
   * can detach exactly those; views bound only into activity fields are not kept here.
   */
  private View view2131233633;

  private View view2131233326;

  private View view2131233634;

  private View view2131232084;

  private View view2131232021;

  private View view2131230961;

  private View view2131233721;

  private View view2131233561;

  private View view2131231863;

  /**
   * Every id is looked up with a required lookup, so a layout missing any of these views, or
   * holding one of another type, fails here with an exception instead of leaving a null field.
   */
  public ChargeTempPayAddNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", HomeTitleBar.class);
    // A single lookup serves both the field and the click listener: the view is found once, cast
    // for the field, stored for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_charge_item_id, "field 'tvChargeItemId' and method 'onViewClicked'");
    target.tvChargeItemId = Utils.castView(view, R.id.tv_charge_item_id, "field 'tvChargeItemId'", TextView.class);
    view2131233633 = view;
    // The debouncing listener drops a click that arrives straight after another one, which guards
    // against double taps firing twice; the clicked view is passed on as v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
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
    target.llSplit = Utils.findRequiredViewAsType(source, R.id.ll_split, "field 'llSplit'", LinearLayout.class);
    // The split toggle is the only view wired to a checked-change listener rather than a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tb_split, "field 'tbSplit' and method 'onCheckedChanged'");
    target.tbSplit = Utils.castView(view, R.id.tb_split, "field 'tbSplit'", ToggleButton.class);
    view2131233326 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_charge_item_id_again, "field 'tvChargeItemIdAgain' and method 'onViewClicked'");
    target.tvChargeItemIdAgain = Utils.castView(view, R.id.tv_charge_item_id_again, "field 'tvChargeItemIdAgain'", TextView.class);
    view2131233634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The views from here on get a click listener but no activity field, so this private field is
    // their only reference.
    view = Utils.findRequiredView(source, R.id.ll_start_date, "method 'onViewClicked'");
    view2131232084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_date, "method 'onViewClicked'");
    view2131232021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The save, delete, add and reset-date controls all reach the same onViewClicked, which must
    // tell them apart through the view it receives.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    view2131230961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del, "method 'onViewClicked'");
    view2131233721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    view2131233561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reset_date, "method 'onViewClicked'");
    view2131231863 = view;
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
    // A second call to unbind, or a call after the target was cleared, fails here rather than
    // touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets the views be released while the activity object itself
    // may live on.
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
    target.llSplit = null;
    target.tbSplit = null;
    target.tvChargeItemIdAgain = null;

    // Removing each listener matters because every anonymous listener holds the target, so a view
    // that outlives the binding would otherwise keep the activity reachable.
    view2131233633.setOnClickListener(null);
    view2131233633 = null;
    ((CompoundButton) view2131233326).setOnCheckedChangeListener(null);
    view2131233326 = null;
    view2131233634.setOnClickListener(null);
    view2131233634 = null;
    view2131232084.setOnClickListener(null);
    view2131232084 = null;
    view2131232021.setOnClickListener(null);
    view2131232021 = null;
    view2131230961.setOnClickListener(null);
    view2131230961 = null;
    view2131233721.setOnClickListener(null);
    view2131233721 = null;
    view2131233561.setOnClickListener(null);
    view2131233561 = null;
    view2131231863.setOnClickListener(null);
    view2131231863 = null;

    // Cleared last, after all listeners are detached, so an exception part way through leaves
    // target set.
    this.target = null;
  }
}
