/*
 * Binds the title view and recycler view fields of WOSelectOrderParamActivity to views found by id
 * under a root, and clears them on unbind; the activity is held only until unbind.
 */
package com.brirador.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.order.R;

public class WOSelectOrderParamActivity_ViewBinding implements Unbinder {
  private WOSelectOrderParamActivity target;

  @UiThread
  public WOSelectOrderParamActivity_ViewBinding(WOSelectOrderParamActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WOSelectOrderParamActivity_ViewBinding(WOSelectOrderParamActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WOSelectOrderParamActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.recyclerView = null;
  }
}
