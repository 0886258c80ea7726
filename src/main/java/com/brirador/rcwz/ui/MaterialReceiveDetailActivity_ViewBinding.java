/*
 * Wires the detail screen's title, warehouse, name and list views into the activity's fields, and
 * clears them again. The one-argument constructor searches the activity's decor view. The
 * two-argument one looks up each id under the given root and casts it to the field's type, failing
 * at once if a view is missing or has another type. unbind drops the target and nulls each field
 * it set.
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

public class MaterialReceiveDetailActivity_ViewBinding implements Unbinder {
  private MaterialReceiveDetailActivity target;

  @UiThread
  public MaterialReceiveDetailActivity_ViewBinding(MaterialReceiveDetailActivity target) {
    // Uses the whole window's view tree as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialReceiveDetailActivity_ViewBinding(MaterialReceiveDetailActivity target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.tvLibrary = Utils.findRequiredViewAsType(source, R.id.tv_library, "field 'tvLibrary'", XTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", XTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialReceiveDetailActivity target = this.target;
    // Guards against a second unbind: target is cleared right after this check, so any later call
    // lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tvLibrary = null;
    target.tvName = null;
    target.recyclerView = null;
  }
}
