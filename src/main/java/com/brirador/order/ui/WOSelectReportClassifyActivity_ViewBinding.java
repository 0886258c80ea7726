/*
 * Looks up the activity's title bar, folder path bar and list by id in the given root view and
 * assigns them to the target's fields. Each lookup is required and fails with the field name in
 * its message if the view is absent or of another type.
 */
package com.brirador.order.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.FolderPathView;
import com.brirador.order.R;

public class WOSelectReportClassifyActivity_ViewBinding<T extends WOSelectReportClassifyActivity> implements Unbinder {
  protected T target;

  public WOSelectReportClassifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.fpvIndicator = Utils.findRequiredViewAsType(source, R.id.fpv_indicator, "field 'fpvIndicator'", FolderPathView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleView = null;
    target.fpvIndicator = null;
    target.recyclerView = null;

    this.target = null;
  }
}
