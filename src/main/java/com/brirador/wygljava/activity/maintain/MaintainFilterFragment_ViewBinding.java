/*
 * Binds MaintainFilterFragment's two radio groups and two date labels from its root view, and
 * routes clicks on both labels to onViewClicked. unbind nulls every field and removes the
 * listeners, and it throws if called a second time.
 */
package com.brirador.wygljava.activity.maintain;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class MaintainFilterFragment_ViewBinding<T extends MaintainFilterFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clicked label views so unbind can remove their listeners.
   */
  private View view7f0903f7;

  private View view7f0903fb;

  public MaintainFilterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws an exception that names the field.
    target.rgPlanStatus = Utils.findRequiredViewAsType(source, R.id.rg_plan_status, "field 'rgPlanStatus'", RadioGroup.class);
    target.rgErrorFinish = Utils.findRequiredViewAsType(source, R.id.rg_error_finish, "field 'rgErrorFinish'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_begin_date, "field 'tvBeginDate' and method 'onViewClicked'");
    target.tvBeginDate = Utils.castView(view, R.id.tv_begin_date, "field 'tvBeginDate'", TextView.class);
    view7f0903fb = view;
    // DebouncingOnClickListener ignores a click arriving right after another, so a quick double
    // tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    view7f0903f7 = view;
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
    // The target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgPlanStatus = null;
    target.rgErrorFinish = null;
    target.tvBeginDate = null;
    target.tvEndDate = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    view7f0903fb.setOnClickListener(null);
    view7f0903fb = null;
    view7f0903f7.setOnClickListener(null);
    view7f0903f7 = null;

    this.target = null;
  }
}
