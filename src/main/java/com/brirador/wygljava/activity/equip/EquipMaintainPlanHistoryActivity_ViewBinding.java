/*
 * Binds the views of EquipMaintainPlanHistoryActivity to its fields and clears them again. The
 * one-argument constructor uses the activity's window decor view as the search root and passes it
 * to the two-argument constructor. That constructor looks up each view by id and casts it. unbind
 * nulls the same five fields and can succeed only once per binding instance.
 */
package com.brirador.wygljava.activity.equip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class EquipMaintainPlanHistoryActivity_ViewBinding implements Unbinder {
  private EquipMaintainPlanHistoryActivity target;

  @UiThread
  public EquipMaintainPlanHistoryActivity_ViewBinding(EquipMaintainPlanHistoryActivity target) {
    // Lookups start from the decor view, so the activity's layout must already be inflated or each
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipMaintainPlanHistoryActivity_ViewBinding(final EquipMaintainPlanHistoryActivity target, View source) {
    this.target = target;
    // Each lookup is required: if an id is absent or its view has another type, Utils throws an
    // exception that names the quoted field, so layout ids and field types must stay in step.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", android.support.v4.widget.DrawerLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", android.widget.ListView.class);
    target.filterSliderView = Utils.findRequiredViewAsType(source, R.id.filter_slider_view, "field 'filterSliderView'", com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", android.widget.TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", com.brirador.delegate.widget.CommonTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipMaintainPlanHistoryActivity target = this.target;
    // Clearing target before the fields makes a second unbind call hit this exception instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.listView = null;
    target.filterSliderView = null;
    target.tvEmpty = null;
    target.titleView = null;
  }
}
