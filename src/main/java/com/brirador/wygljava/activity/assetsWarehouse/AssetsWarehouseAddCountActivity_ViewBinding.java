// Generated code from Butter Knife. Do not modify!
package com.brirador.wygljava.activity.assetsWarehouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.wygljava.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Copies three views, found by id, into the target activity's fields, and sets the same three
 * fields back to null in unbind; one instance serves a single bind and unbind.
 */
public class AssetsWarehouseAddCountActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind; null afterwards marks this binding as used up.
   */
  private AssetsWarehouseAddCountActivity target;

  @UiThread
  public AssetsWarehouseAddCountActivity_ViewBinding(AssetsWarehouseAddCountActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsWarehouseAddCountActivity_ViewBinding(AssetsWarehouseAddCountActivity target, View source) {
    this.target = target;

    // Each lookup is required: an absent id or a view of another class throws at bind time with
    // the quoted field name, instead of leaving a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", HomeTitleBar.class);
    target.rvAddCount = Utils.findRequiredViewAsType(source, R.id.rv_add_count, "field 'rvAddCount'", PullToRefreshListView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsWarehouseAddCountActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rvAddCount = null;
    target.ivAdd = null;
  }
}
