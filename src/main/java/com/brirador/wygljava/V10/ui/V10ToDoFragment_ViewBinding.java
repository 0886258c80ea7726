package com.brirador.wygljava.V10.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FullSizeListView;

public class V10ToDoFragment_ViewBinding<T extends V10ToDoFragment> implements Unbinder {
  protected T target;

  public V10ToDoFragment_ViewBinding(T target, View view) {
    this.target = target;

    target.matter_pull_refresh_scrollview = Utils.findRequiredViewAsType(view, R.id.matter_pull_refresh_scrollview, "field 'matter_pull_refresh_scrollview'", PullToRefreshScrollView.class);
    target.lsvMatter = Utils.findRequiredViewAsType(view, R.id.lsvMatter, "field 'lsvMatter'", FullSizeListView.class);
    target.tvTop = Utils.findRequiredViewAsType(view, R.id.tv_top, "field 'tvTop'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.matter_pull_refresh_scrollview = null;
    target.lsvMatter = null;
    target.tvTop = null;

    this.target = null;
  }
}
