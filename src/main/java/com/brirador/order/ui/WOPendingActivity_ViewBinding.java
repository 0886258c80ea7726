/*
 * Binds the pending-order layout to WOPendingActivity. It fills the title and remark-editor fields
 * and sends submit-button clicks to onViewClicked. unbind clears the fields and the listener, and
 * throws IllegalStateException if called a second time.
 */
package com.brirador.order.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.order.R;

public class WOPendingActivity_ViewBinding<T extends WOPendingActivity> implements Unbinder {
  protected T target;

  /**
   * Retained only so that unbind can remove the submit listener.
   */
  private View tvSubmitView;

  public WOPendingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etOrderContent = Utils.findRequiredViewAsType(source, R.id.et_order_content, "field 'etOrderContent'", CountEditText.class);
    // The description names only the handler method, because no activity field holds this view.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    // Debouncing drops a click that arrives before the previous click's re-enable has run on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.etOrderContent = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    this.target = null;
  }
}
