/*
 * Binds three views of MaterialInventoryDetailRVFragment's layout into its fields when
 * constructed, and unbind clears them. Each lookup uses findRequiredViewAsType, which fails at
 * bind time if the ID is absent or the view has another type.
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

public class MaterialInventoryDetailRVFragment_ViewBinding implements Unbinder {
  private MaterialInventoryDetailRVFragment target;

  @UiThread
  public MaterialInventoryDetailRVFragment_ViewBinding(MaterialInventoryDetailRVFragment target, View source) {
    this.target = target;

    target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.typeRecyclerView, "field 'typeRecyclerView'", XRecyclerView.class);
    target.detailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detailRecyclerView, "field 'detailRecyclerView'", XRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialInventoryDetailRVFragment target = this.target;
    // target is nulled next, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to these views.
    target.typeRecyclerView = null;
    target.detailRecyclerView = null;
    target.tvEmpty = null;
  }
}
