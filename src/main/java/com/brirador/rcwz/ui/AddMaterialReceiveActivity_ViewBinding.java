/*
 * Connects the activity's seven @BindView fields to views found by resource id, searched for in
 * the window's decor view unless another root view is given. findRequiredViewAsType looks up each
 * view and checks its type, naming the field in its message when the view is missing. unbind nulls
 * the same fields and drops the target, so a second call throws IllegalStateException.
 */
package com.brirador.rcwz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.rcwz.R;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.rcwz.widget.XTextView;

public class AddMaterialReceiveActivity_ViewBinding implements Unbinder {
  private AddMaterialReceiveActivity target;

  @UiThread
  public AddMaterialReceiveActivity_ViewBinding(AddMaterialReceiveActivity target) {
    // Uses the decor view as the root for the search, so the content layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMaterialReceiveActivity_ViewBinding(AddMaterialReceiveActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.tvOutboundWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_outbound_warehouse, "field 'tvOutboundWarehouse'", XTextView.class);
    target.tvCostDepartment = Utils.findRequiredViewAsType(source, R.id.tv_cost_department, "field 'tvCostDepartment'", XTextView.class);
    target.tvIsWineGift = Utils.findRequiredViewAsType(source, R.id.tv_is_wine_gift, "field 'tvIsWineGift'", XTextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", XTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", XTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMaterialReceiveActivity target = this.target;
    // The target is cleared once, which is what makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvOutboundWarehouse = null;
    target.tvCostDepartment = null;
    target.tvIsWineGift = null;
    target.tvSave = null;
    target.recyclerView = null;
    target.tvAdd = null;
  }
}
