/*
 * Binds ServicePendingActivity's title, reason field and recipient view from the given root view,
 * failing if any required view is absent, and connects a debounced click on the recipient view to
 * onViewClicked. unbind clears these fields and the listener and works once; a second call throws
 * IllegalStateException.
 */
package com.brirador.wygljava.activity.service;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;

public class ServicePendingActivity_ViewBinding<T extends ServicePendingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View tvCheckUserView;

  public ServicePendingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_check_user, "field 'tvCheckUser' and method 'onViewClicked'");
    target.tvCheckUser = Utils.castView(view, R.id.tv_check_user, "field 'tvCheckUser'", XTextView.class);
    tvCheckUserView = view;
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
    // target is set to null at the end, so a null here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.etReason = null;
    target.tvCheckUser = null;

    tvCheckUserView.setOnClickListener(null);
    tvCheckUserView = null;

    this.target = null;
  }
}
