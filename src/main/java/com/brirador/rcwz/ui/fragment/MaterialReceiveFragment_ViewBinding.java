/*
 * Binds MaterialReceiveFragment's recycler view and empty-state text view on construction and
 * clears them on unbind; a missing or mistyped view makes the constructor fail.
 */
package com.brirador.rcwz.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.rcwz.R;

public class MaterialReceiveFragment_ViewBinding implements Unbinder {
  private MaterialReceiveFragment target;

  @UiThread
  public MaterialReceiveFragment_ViewBinding(MaterialReceiveFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialReceiveFragment target = this.target;
    // Guards against a second unbind: target is nulled below, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are reset to null so the fragment stops holding these views.
    target.recyclerView = null;
    target.tvEmpty = null;
  }
}
