/*
 * Connects the activity's annotated fields and click handler to views in the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it, and
 * routes clicks on three views to onViewClicked through debouncing listeners. Those three views
 * are kept in fields so unbind can detach their listeners and release them together with the
 * activity's view fields.
 */
package com.brirador.wygljava.activity.quality;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.CustomToggleButton;

public class QualityTaskReportActivity_ViewBinding<T extends QualityTaskReportActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View view2131231876;

  private View view2131231977;

  private View view2131234236;

  public QualityTaskReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cbClass = Utils.findRequiredViewAsType(source, R.id.cb_class, "field 'cbClass'", CustomToggleButton.class);
    target.cbCondition = Utils.findRequiredViewAsType(source, R.id.cb_condition, "field 'cbCondition'", CustomToggleButton.class);
    target.rvQualityPlan = Utils.findRequiredViewAsType(source, R.id.rv_quality_plan, "field 'rvQualityPlan'", RecyclerView.class);
    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_check_count, "field 'tvCheckCount'", TextView.class);
    // iv_total_check is both a field and a click target, so it is looked up once, cast for the
    // field, then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_total_check, "field 'ivTotalCheck' and method 'onViewClicked'");
    target.ivTotalCheck = Utils.castView(view, R.id.iv_total_check, "field 'ivTotalCheck'", ImageView.class);
    view2131231876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTotalCheck = Utils.findRequiredViewAsType(source, R.id.rl_total_check, "field 'rlTotalCheck'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131231977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total_submit, "method 'onViewClicked'");
    view2131234236 = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbClass = null;
    target.cbCondition = null;
    target.rvQualityPlan = null;
    target.tvCheckCount = null;
    target.ivTotalCheck = null;
    target.rlTotalCheck = null;

    view2131231876.setOnClickListener(null);
    view2131231876 = null;
    view2131231977.setOnClickListener(null);
    view2131231977 = null;
    view2131234236.setOnClickListener(null);
    view2131234236 = null;

    this.target = null;
  }
}
