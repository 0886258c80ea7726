/*
 * Looks up the activity's view fields by id in the given root view, assigns them, and forwards
 * clicks from six views to onViewClicked. unbind nulls those fields and detaches the listeners,
 * and target doubles as the marker of whether bindings are still live. The four views that only
 * receive clicks are kept in fields just so unbind can reach them.
 */
package com.brirador.wygljava.activity.equip;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.GridRadioGroup;

public class EquipNeedTakeOnlineActivity_ViewBinding<T extends EquipNeedTakeOnlineActivity> implements Unbinder {
  /**
   * Held until unbind nulls it, so a second unbind hits the guard and throws.
   */
  protected T target;

  /**
   * Each of these numbered fields keeps one clicked view for unbind. This one is tv_cancel, the
   * drawer's reset button.
   */
  private View view2131233627;

  private View view2131234236;

  private View view2131233774;

  private View view2131233690;

  private View view2131231817;

  private View view2131231876;

  /**
   * Lookups are by id and are cast to each field's declared type. Views that are both fields and
   * click targets are looked up once, so the field and the listener share one view.
   */
  public EquipNeedTakeOnlineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rgTakeState = Utils.findRequiredViewAsType(source, R.id.rg_take_state, "field 'rgTakeState'", RadioGroup.class);
    target.rgTaskState = Utils.findRequiredViewAsType(source, R.id.rg_task_state, "field 'rgTaskState'", RadioGroup.class);
    target.rlTotalCheck = Utils.findRequiredViewAsType(source, R.id.rl_total_check, "field 'rlTotalCheck'", RelativeLayout.class);
    // The lookup text names both the field and the method, for use in a failure message.
    view = Utils.findRequiredView(source, R.id.iv_total_check, "field 'ivTotalCheck' and method 'onViewClicked'");
    target.ivTotalCheck = Utils.castView(view, R.id.iv_total_check, "field 'ivTotalCheck'", ImageView.class);
    view2131231876 = view;
    // Each click passes through ButterKnife's debouncing listener, which collapses rapid repeats,
    // and then reaches onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_check_count, "field 'tvCheckCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_equip_position, "field 'tvEquipPosition' and method 'onViewClicked'");
    target.tvEquipPosition = Utils.castView(view, R.id.tv_equip_position, "field 'tvEquipPosition'", TextView.class);
    view2131233774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgCycleType = Utils.findRequiredViewAsType(source, R.id.rg_cycle_type, "field 'rgCycleType'", GridRadioGroup.class);
    // tv_cancel, tv_confirm, iv_filter and tv_total_submit are click targets only, with no
    // activity field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view2131233627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view2131233690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_filter, "method 'onViewClicked'");
    view2131231817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total_submit, "method 'onViewClicked'");
    view2131234236 = view;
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
    // Guards against a second call: once target is null, unbind throws instead of failing on null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the activity holds no view references after unbinding.
    target.titleView = null;
    target.recyclerView = null;
    target.llDetail = null;
    target.llFilter = null;
    target.drawerLayout = null;
    target.etSearch = null;
    target.rgTakeState = null;
    target.rgTaskState = null;
    target.rlTotalCheck = null;
    target.ivTotalCheck = null;
    target.tvCheckCount = null;
    target.tvEquipPosition = null;
    target.rgCycleType = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the activity.
    view2131231876.setOnClickListener(null);
    view2131231876 = null;
    view2131233774.setOnClickListener(null);
    view2131233774 = null;
    view2131233627.setOnClickListener(null);
    view2131233627 = null;
    view2131233690.setOnClickListener(null);
    view2131233690 = null;
    view2131231817.setOnClickListener(null);
    view2131231817 = null;
    view2131234236.setOnClickListener(null);
    view2131234236 = null;

    // Set last, after cleanup, so the guard above sees the bindings as cleared.
    this.target = null;
  }
}
