/*
 * Binds three views of SearchActivity by id into the activity's fields and clears them again on
 * unbind. The one-argument constructor looks the views up under the activity's window decor view.
 * findRequiredViewAsType fails if an id is absent or names a view of the wrong type.
 */
package com.brirador.delegate.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.flPageBack = Utils.findRequiredViewAsType(source, R.id.fl_page_back, "field 'flPageBack'", FrameLayout.class);
    target.etTitleSearch = Utils.findRequiredViewAsType(source, R.id.et_title_search, "field 'etTitleSearch'", EditText.class);
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // unbind works only once: the target reference is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPageBack = null;
    target.etTitleSearch = null;
    target.viewLine = null;
  }
}
