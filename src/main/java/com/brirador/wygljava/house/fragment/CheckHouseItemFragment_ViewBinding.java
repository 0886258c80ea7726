/*
 * Fills the fragment's listView and tvEmpty from the inflated layout when constructed and sets
 * them back to null in unbind; findRequiredViewAsType throws if either id is missing or has the
 * wrong type.
 */
package com.brirador.wygljava.house.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.wygljava.R;

/**
 * Butter Knife binding of CheckHouseItemFragment: looks up its bound views.
 */
public class CheckHouseItemFragment_ViewBinding<T extends CheckHouseItemFragment> implements Unbinder {
  protected T target;

  public CheckHouseItemFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once: target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.tvEmpty = null;

    this.target = null;
  }
}
