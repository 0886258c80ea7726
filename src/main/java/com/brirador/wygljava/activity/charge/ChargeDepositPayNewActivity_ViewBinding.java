/*
 * Connects the activity to its inflated layout. Each field is looked up by id and cast to its
 * type, and the four clickable views send clicks to onViewClicked through debouncing listeners.
 * unbind reverses this by nulling the fields and detaching the listeners, and it may run only
 * once.
 */
package com.brirador.wygljava.activity.charge;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class ChargeDepositPayNewActivity_ViewBinding<T extends ChargeDepositPayNewActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are held here so that unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View houseNameView;
  private View customerNameView;
  private View payView;
  private View resetView;

  public ChargeDepositPayNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The findRequired helpers throw if the id is missing from the layout or the view has the
    // wrong type, naming the field in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", HomeTitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_house_name, "field 'tvHouseName' and method 'onViewClicked'");
    target.tvHouseName = Utils.castView(view, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    houseNameView = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous one is still
    // pending, so a quick double tap on pay gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_name, "field 'tvCustomerName' and method 'onViewClicked'");
    target.tvCustomerName = Utils.castView(view, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    customerNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lvOrder'", FullSizeListView.class);
    target.tvPayValue = Utils.findRequiredViewAsType(source, R.id.tv_pay_value, "field 'tvPayValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.btnPay, "field 'btnPay'", Button.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reset, "field 'ivReset' and method 'onViewClicked'");
    target.ivReset = Utils.castView(view, R.id.iv_reset, "field 'ivReset'", ImageView.class);
    resetView = view;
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
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvHouseName = null;
    target.tvCustomerName = null;
    target.lvOrder = null;
    target.tvPayValue = null;
    target.btnPay = null;
    target.ivReset = null;

    // Listeners are removed so the views no longer hold references to the activity.
    houseNameView.setOnClickListener(null);
    houseNameView = null;
    customerNameView.setOnClickListener(null);
    customerNameView = null;
    payView.setOnClickListener(null);
    payView = null;
    resetView.setOnClickListener(null);
    resetView = null;

    this.target = null;
  }
}
