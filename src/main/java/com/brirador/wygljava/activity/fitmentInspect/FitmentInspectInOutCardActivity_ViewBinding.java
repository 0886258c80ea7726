/*
 * Binds the activity's title view and recycler view from the inflated layout in the constructor,
 * and clears them in unbind. findRequiredViewAsType fails if either ID is absent or has the wrong
 * type. unbind works only once, because a second call finds target already null and throws.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class FitmentInspectInOutCardActivity_ViewBinding<T extends FitmentInspectInOutCardActivity> implements Unbinder {
  protected T target;

  public FitmentInspectInOutCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.recyclerView = null;

    this.target = null;
  }
}
