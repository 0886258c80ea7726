/*
 * Binds WOOrderRejectActivity's three view fields from the layout and sends submit-button clicks
 * to its no-argument onViewClicked. unbind reverses this and may run only once.
 */
package com.brirador.order.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;

public class WOOrderRejectActivity_ViewBinding<T extends WOOrderRejectActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the submit button so unbind can remove the listener set on it.
   */
  private View view2131493353;

  public WOOrderRejectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etRejectContent = Utils.findRequiredViewAsType(source, R.id.et_reject_content, "field 'etRejectContent'", CountEditText.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    // Submit is click-only, so it is not stored on the activity; only this binder keeps it.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view2131493353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.etRejectContent = null;
    target.takePhoto = null;

    // Removing the listener drops the anonymous class that captured target.
    view2131493353.setOnClickListener(null);
    view2131493353 = null;

    this.target = null;
  }
}
