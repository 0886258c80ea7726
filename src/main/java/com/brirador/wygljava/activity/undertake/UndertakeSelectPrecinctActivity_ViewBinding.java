/*
 * Binds the four @BindView fields of UndertakeSelectPrecinctActivity to views in the source view
 * by ID, and clears them again in unbind. findRequiredViewAsType fails the constructor if a view
 * is missing or has the wrong type. unbind nulls the fields and the held target, so a second call
 * throws IllegalStateException.
 */
package com.brirador.wygljava.activity.undertake;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;

public class UndertakeSelectPrecinctActivity_ViewBinding<T extends UndertakeSelectPrecinctActivity> implements Unbinder {
  protected T target;

  public UndertakeSelectPrecinctActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvCommonlyPosition = Utils.findRequiredViewAsType(source, R.id.tv_commonly_position, "field 'tvCommonlyPosition'", XTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.etSearch = null;
    target.tvCommonlyPosition = null;
    target.recyclerView = null;

    this.target = null;
  }
}
