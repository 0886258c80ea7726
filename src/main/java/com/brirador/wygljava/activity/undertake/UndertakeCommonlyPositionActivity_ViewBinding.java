/*
 * Binds the title bar and list view of an UndertakeCommonlyPositionActivity from its layout, then
 * clears them. The constructor fails if either id is missing or has the wrong view type; unbind
 * nulls both fields and may run only once.
 */
package com.brirador.wygljava.activity.undertake;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class UndertakeCommonlyPositionActivity_ViewBinding<T extends UndertakeCommonlyPositionActivity> implements Unbinder {
  protected T target;

  public UndertakeCommonlyPositionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.recyclerView = null;

    this.target = null;
  }
}
