/*
 * Connects a VoteAndVerifyActivity to its layout: the constructor looks up the title bar, input
 * field and submit view by id, stores them in the activity's fields and routes submit clicks to
 * onViewClicked; unbind reverses this and may run only once.
 */
package com.brirador.wygljava.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

public class VoteAndVerifyActivity_ViewBinding<T extends VoteAndVerifyActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the submit view so unbind can detach its listener.
   */
  private View view2131234202;

  public VoteAndVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HomeTitleBar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // One lookup serves both the field and the click handler; the description names both in the
    // error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131234202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etContent = null;
    target.tvSubmit = null;

    view2131234202.setOnClickListener(null);
    view2131234202 = null;

    this.target = null;
  }
}
