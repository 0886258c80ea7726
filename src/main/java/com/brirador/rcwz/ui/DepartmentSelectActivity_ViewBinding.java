/*
 * Binds the activity's view fields to views found by id, and later clears them. The one-argument
 * constructor searches the window's decor view, and unbind nulls every field and may run only
 * once.
 */
package com.brirador.rcwz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.rcwz.R;
import com.brirador.rcwz.widget.CommonTitleView;

public class DepartmentSelectActivity_ViewBinding implements Unbinder {
  private DepartmentSelectActivity target;

  @UiThread
  public DepartmentSelectActivity_ViewBinding(DepartmentSelectActivity target) {
    // Looks the views up in the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepartmentSelectActivity_ViewBinding(DepartmentSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.structure0 = Utils.findRequiredViewAsType(source, R.id.structure0, "field 'structure0'", TextView.class);
    target.structureLay = Utils.findRequiredViewAsType(source, R.id.structure_lay, "field 'structureLay'", LinearLayout.class);
    target.navigationScroll = Utils.findRequiredViewAsType(source, R.id.navigationScroll, "field 'navigationScroll'", HorizontalScrollView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.txvNoDepartment = Utils.findRequiredViewAsType(source, R.id.txvNoDepartment, "field 'txvNoDepartment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartmentSelectActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.etSearch = null;
    target.structure0 = null;
    target.structureLay = null;
    target.navigationScroll = null;
    target.listView = null;
    target.txvNoDepartment = null;
  }
}
