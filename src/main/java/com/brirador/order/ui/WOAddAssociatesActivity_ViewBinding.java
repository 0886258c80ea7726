/*
 * Butter Knife binding for the add-associates screen. The constructor finds the title, list and
 * submit views in the source view and assigns them to the activity's fields, failing if any
 * required view is missing. unbind nulls those fields and throws if the bindings were already
 * cleared.
 */
package com.brirador.order.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.order.R;

public class WOAddAssociatesActivity_ViewBinding<T extends WOAddAssociatesActivity> implements Unbinder {
  protected T target;

  public WOAddAssociatesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.recyclerView = null;
    target.tvSubmit = null;

    this.target = null;
  }
}
