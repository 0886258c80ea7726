/*
 * Copies the task detail activity's title view and recycler view from the source view into its
 * fields, and sets them back to null on unbind.
 */
package com.brirador.wygljava.activity.publicHouse;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Butter Knife binding of PRHInspectionTaskDetailActivity: looks up its bound views.
 */
public class PRHInspectionTaskDetailActivity_ViewBinding<T extends PRHInspectionTaskDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Both lookups are required, so a missing or mistyped view makes the constructor throw and names
   * the field.
   */
  public PRHInspectionTaskDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the target reference is gone after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.recyclerView = null;

    this.target = null;
  }
}
