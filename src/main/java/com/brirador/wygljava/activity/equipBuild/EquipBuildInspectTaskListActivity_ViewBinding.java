/*
 * Binds the six view fields of EquipBuildInspectTaskListActivity by id from a root view and nulls
 * them again on unbind. The one-argument constructor searches from the activity's decor view. Each
 * lookup is required, so a missing view or one of another type throws an exception that names the
 * quoted field.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class EquipBuildInspectTaskListActivity_ViewBinding implements Unbinder {
  private EquipBuildInspectTaskListActivity target;

  @UiThread
  public EquipBuildInspectTaskListActivity_ViewBinding(EquipBuildInspectTaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipBuildInspectTaskListActivity_ViewBinding(final EquipBuildInspectTaskListActivity target, View source) {
    this.target = target;
    // The field types, including CustomToggleButton and HomeTitleBar, must match the layout's
    // views, or the typed lookup fails.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", android.widget.TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", android.widget.ListView.class);
    target.togTaskCycle = Utils.findRequiredViewAsType(source, R.id.tog_task_cycle, "field 'togTaskCycle'", com.brirador.wygljava.views.basic_views.CustomToggleButton.class);
    target.togTaskType = Utils.findRequiredViewAsType(source, R.id.tog_task_type, "field 'togTaskType'", com.brirador.wygljava.views.basic_views.CustomToggleButton.class);
    target.llTog = Utils.findRequiredViewAsType(source, R.id.ll_tog, "field 'llTog'", android.widget.LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", com.brirador.wygljava.views.basic_views.HomeTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipBuildInspectTaskListActivity target = this.target;
    // Nulling target before the fields makes a second unbind throw here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;
    target.listView = null;
    target.togTaskCycle = null;
    target.togTaskType = null;
    target.llTog = null;
    target.titleBar = null;
  }
}
