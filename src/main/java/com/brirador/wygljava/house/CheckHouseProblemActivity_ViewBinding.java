/*
 * Connects an activity's layout views to its fields and later disconnects them. The constructor
 * finds each required view by id inside the source view and stores it, cast to the field's type,
 * straight into the target's fields. unbind reverses this by nulling each of those fields and then
 * the stored target, so a second unbind call fails.
 */
package com.brirador.wygljava.house;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;

public class CheckHouseProblemActivity_ViewBinding<T extends CheckHouseProblemActivity> implements Unbinder {
  /**
   * Held only so unbind can reach the same object; it is set to null at the end of unbind, and
   * that null marks the binding as cleared.
   */
  protected T target;

  public CheckHouseProblemActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if source has no view with the id, or the view has another type,
    // Utils throws and the constructor stops there, leaving the fields bound so far already set.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.rlDownload = Utils.findRequiredViewAsType(source, R.id.rl_download, "field 'rlDownload'", RelativeLayout.class);
    target.tvDownloadCount = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'tvDownloadCount'", XTextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.gvSource = Utils.findRequiredViewAsType(source, R.id.gv_source, "field 'gvSource'", GridView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.gvStatus = Utils.findRequiredViewAsType(source, R.id.gv_status, "field 'gvStatus'", GridView.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: the first call nulls this.target, so any later call throws
    // here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.rlDownload = null;
    target.tvDownloadCount = null;
    target.tvDownload = null;
    target.drawerLayout = null;
    target.gvSource = null;
    target.tvStatus = null;
    target.gvStatus = null;
    target.tvReset = null;
    target.tvConfirm = null;

    this.target = null;
  }
}
