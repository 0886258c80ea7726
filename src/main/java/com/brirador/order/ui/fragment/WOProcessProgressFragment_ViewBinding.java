/*
 * Binds the fragment's list view from the inflated layout and clears it again on unbind. A second
 * unbind call throws an IllegalStateException.
 */
package com.brirador.order.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.ListViewOnScrollView;
import com.brirador.order.R;

public class WOProcessProgressFragment_ViewBinding<T extends WOProcessProgressFragment> implements Unbinder {
  protected T target;

  public WOProcessProgressFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails if the layout has no view with this id or the view is of another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewOnScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
