/*
 * Binds the title view and the recycler view of SelectDictionaryActivity into the activity's
 * fields, and nulls them on unbind. When no source view is given, lookups start at the decor view,
 * and they fail if an id is missing or has another type.
 */
package com.brirador.delegate.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.brirador.delegate.widget.CommonTitleView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.R;

public class SelectDictionaryActivity_ViewBinding implements Unbinder {
  private SelectDictionaryActivity target;

  @UiThread
  public SelectDictionaryActivity_ViewBinding(SelectDictionaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDictionaryActivity_ViewBinding(SelectDictionaryActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDictionaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw instead of running twice.
    this.target = null;

    target.titleView = null;
    target.recyclerView = null;
  }
}
