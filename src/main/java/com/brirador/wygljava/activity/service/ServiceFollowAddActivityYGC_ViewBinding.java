/*
 * Binds the six @BindView fields of ServiceFollowAddActivityYGC by id, casting each to its
 * declared view type. Clicks on the follow-type, response-unit and deadline views are routed to
 * onViewClicked through debouncing listeners. Those three views are kept so that unbind can detach
 * their listeners; unbind nulls every bound field and may run only once.
 */
package com.brirador.wygljava.activity.service;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class ServiceFollowAddActivityYGC_ViewBinding<T extends ServiceFollowAddActivityYGC> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  protected T target;

  private View viewFollowType;

  private View viewResponseUnit;

  private View viewDealTimeLimit;

  /**
   * source must contain every listed id; findRequiredView throws if one is missing, and the
   * description string names the field in the error.
   */
  public ServiceFollowAddActivityYGC_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_follow_type, "field 'tvFollowType' and method 'onViewClicked'");
    target.tvFollowType = Utils.castView(view, R.id.tv_follow_type, "field 'tvFollowType'", TextView.class);
    viewFollowType = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before the first has been
    // handled, which keeps rapid taps from opening the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_response_unit, "field 'tvResponseUnit' and method 'onViewClicked'");
    target.tvResponseUnit = Utils.castView(view, R.id.tv_response_unit, "field 'tvResponseUnit'", TextView.class);
    viewResponseUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deal_time_limit, "field 'tvDealTimeLimit' and method 'onViewClicked'");
    target.tvDealTimeLimit = Utils.castView(view, R.id.tv_deal_time_limit, "field 'tvDealTimeLimit'", TextView.class);
    viewDealTimeLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views have no click handler, so they are looked up and cast in one step.
    target.tvFollowTimeKey = Utils.findRequiredViewAsType(source, R.id.tv_follow_time_key, "field 'tvFollowTimeKey'", TextView.class);
    target.llResponseUnit = Utils.findRequiredViewAsType(source, R.id.ll_response_unit, "field 'llResponseUnit'", LinearLayout.class);
    target.llDealTimeLimit = Utils.findRequiredViewAsType(source, R.id.ll_deal_time_limit, "field 'llDealTimeLimit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFollowType = null;
    target.tvResponseUnit = null;
    target.tvDealTimeLimit = null;
    target.tvFollowTimeKey = null;
    target.llResponseUnit = null;
    target.llDealTimeLimit = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    viewFollowType.setOnClickListener(null);
    viewFollowType = null;
    viewResponseUnit.setOnClickListener(null);
    viewResponseUnit = null;
    viewDealTimeLimit.setOnClickListener(null);
    viewDealTimeLimit = null;

    this.target = null;
  }
}
