/*
 * Connects four fields of StaffHoursActivity to views in its layout, and later disconnects them.
 * One constructor searches the activity's decor view, and the other searches any root view it is
 * given. Each field is looked up by ID and cast to its declared type. unbind clears the stored
 * target before nulling the fields, so a second call throws IllegalStateException.
 */
package com.brirador.wygljava.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class StaffHoursActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings are already cleared.
   */
  private StaffHoursActivity target;

  @UiThread
  public StaffHoursActivity_ViewBinding(StaffHoursActivity target) {
    // The decor view covers the whole window, so the content view must already be set or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffHoursActivity_ViewBinding(StaffHoursActivity target, View source) {
    this.target = target;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.tvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_all_time, "field 'tvAllTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffHoursActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleView = null;
    target.listView = null;
    target.btnOk = null;
    target.tvAllTime = null;
  }
}
