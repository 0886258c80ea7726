/*
 * Binds the maintenance-project fragment's pull-to-refresh list and its empty-state text from the
 * layout, and clears both on unbind. Each lookup throws if its ID is missing or the view has the
 * wrong class, and unbind throws if called twice.
 */
package com.brirador.wygljava.activity.maintain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class MaintainProjectFragment_ViewBinding implements Unbinder {
  private MaintainProjectFragment target;

  @UiThread
  public MaintainProjectFragment_ViewBinding(final MaintainProjectFragment target, View source) {
    this.target = target;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", com.handmark.pulltorefresh.library.PullToRefreshListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", android.widget.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintainProjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call is rejected.
    this.target = null;

    target.listView = null;
    target.tvEmpty = null;
  }
}
