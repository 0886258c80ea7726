/*
 * Connects the task list activity's view fields to the views of its layout and clears them again
 * on unbind. The constructor looks up each required view by ID under the source view and assigns
 * it with the expected type. unbind nulls the same fields and can succeed only once.
 */
package com.brirador.wygljava.activity.equip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class EquipInspectTaskListActivity_ViewBinding implements Unbinder {
  private EquipInspectTaskListActivity target;

  @UiThread
  public EquipInspectTaskListActivity_ViewBinding(EquipInspectTaskListActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipInspectTaskListActivity_ViewBinding(final EquipInspectTaskListActivity target, View source) {
    this.target = target;
    // Utils.findRequiredViewAsType fails with an exception naming the field when the ID is missing
    // or the view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", com.brirador.wygljava.views.basic_views.HomeTitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", android.widget.ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", android.widget.TextView.class);
    target.llTog = Utils.findRequiredViewAsType(source, R.id.ll_tog, "field 'llTog'", android.widget.LinearLayout.class);
    target.togTaskType = Utils.findRequiredViewAsType(source, R.id.tog_task_type, "field 'togTaskType'", com.brirador.wygljava.views.basic_views.CustomToggleButton.class);
    target.togTaskCycle = Utils.findRequiredViewAsType(source, R.id.tog_task_cycle, "field 'togTaskCycle'", com.brirador.wygljava.views.basic_views.CustomToggleButton.class);
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    EquipInspectTaskListActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.listView = null;
    target.tvEmpty = null;
    target.llTog = null;
    target.togTaskType = null;
    target.togTaskCycle = null;
  }
}
