/*
 * Wires PRHInspectionPlanActivity to its layout: each required view is found in source by id and
 * stored in the activity's fields. Clicks on the status and cycle labels are sent to onViewClicked
 * through debouncing listeners, and unbind undoes all of this.
 */
package com.brirador.wygljava.activity.publicHouse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class PRHInspectionPlanActivity_ViewBinding<T extends PRHInspectionPlanActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View tvPlanStatusView;

  private View tvCycleView;

  public PRHInspectionPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    // A single lookup both fills the tvPlanStatus field and attaches the click handler, and the
    // error text names both uses.
    view = Utils.findRequiredView(source, R.id.tv_plan_status, "field 'tvPlanStatus' and method 'onViewClicked'");
    target.tvPlanStatus = Utils.castView(view, R.id.tv_plan_status, "field 'tvPlanStatus'", TextView.class);
    tvPlanStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cycle, "field 'tvCycle' and method 'onViewClicked'");
    target.tvCycle = Utils.castView(view, R.id.tv_cycle, "field 'tvCycle'", TextView.class);
    tvCycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.llFilter = null;
    target.tvPlanStatus = null;
    target.tvCycle = null;
    target.recyclerView = null;

    // Removing the listeners drops their references to the activity after the fields are cleared.
    tvPlanStatusView.setOnClickListener(null);
    tvPlanStatusView = null;
    tvCycleView.setOnClickListener(null);
    tvCycleView = null;

    this.target = null;
  }
}
