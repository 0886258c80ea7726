/*
 * Binds the views of WOCopySendActivity in a Butter Knife Unbinder. The constructor looks up the
 * activity's four view fields by id and fails if any is missing. It attaches debounced click
 * listeners to the recipient and submit views, and both route to onViewClicked, which branches on
 * the view id. unbind clears the fields and listeners, and it may run only once.
 */
package com.brirador.order.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;

public class WOCopySendActivity_ViewBinding<T extends WOCopySendActivity> implements Unbinder {
  protected T target;

  /**
   * Both views are kept so unbind can detach their listeners. The submit view has no field in the
   * activity.
   */
  private View tvSendToUserView;
  private View tvSubmitView;

  public WOCopySendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_to_user, "field 'tvSendToUser' and method 'onViewClicked'");
    target.tvSendToUser = Utils.castView(view, R.id.tv_send_to_user, "field 'tvSendToUser'", XTextView.class);
    tvSendToUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCopySendRemark = Utils.findRequiredViewAsType(source, R.id.et_copy_send_remark, "field 'etCopySendRemark'", CountEditText.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    // Only a listener is attached here; the submit button has no field to assign.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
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
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvSendToUser = null;
    target.etCopySendRemark = null;
    target.takePhoto = null;

    tvSendToUserView.setOnClickListener(null);
    tvSendToUserView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    this.target = null;
  }
}
