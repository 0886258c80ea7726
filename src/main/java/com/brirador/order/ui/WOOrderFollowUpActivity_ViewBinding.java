/*
 * Attaches the follow-up screen's widgets to a WOOrderFollowUpActivity and sends clicks on the
 * type view and the submit view to its onViewClicked. The constructor looks views up by id and
 * keeps the two clickable views so unbind can detach their listeners. unbind then clears the
 * target's fields and drops the target, and a second call throws.
 */
package com.brirador.order.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.CountEditText;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.R;

public class WOOrderFollowUpActivity_ViewBinding<T extends WOOrderFollowUpActivity> implements Unbinder {
  protected T target;

  /**
   * These are kept only so unbind can remove the click listeners it set; both are cleared there.
   */
  private View view2131493294,view2131493353;

  public WOOrderFollowUpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    // The type view is both a field and a click source, so it is found once, then cast and wired.
    view = Utils.findRequiredView(source, R.id.tv_follow_up_type, "field 'tvFollowUpType' and method 'onViewClicked'");
    target.tvFollowUpType = Utils.castView(view, R.id.tv_follow_up_type, "field 'tvFollowUpType'", XTextView.class);
    view2131493294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are display or input only, so they get no listener and are not kept for
    // unbinding.
    target.tvFollowUpUser = Utils.findRequiredViewAsType(source, R.id.tv_follow_up_user, "field 'tvFollowUpUser'", XTextView.class);
    target.tvFollowUpTime = Utils.findRequiredViewAsType(source, R.id.tv_follow_up_time, "field 'tvFollowUpTime'", XTextView.class);
    target.etFollowUpTypeReason = Utils.findRequiredViewAsType(source, R.id.et_follow_up_type_reason, "field 'etFollowUpTypeReason'", CountEditText.class);
    target.llFollowUpTypeReason = Utils.findRequiredViewAsType(source, R.id.ll_follow_up_type_reason, "field 'llFollowUpTypeReason'", LinearLayout.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    // Submit is wired for clicks only, because the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view2131493353 = view;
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
    // unbind nulls target at its end, so a second call fails here rather than on views it already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvFollowUpType = null;
    target.tvFollowUpUser = null;
    target.tvFollowUpTime = null;
    target.etFollowUpTypeReason = null;
    target.llFollowUpTypeReason = null;
    target.takePhoto = null;

    // Removing the listeners drops the references that the anonymous classes hold to the activity.
    view2131493294.setOnClickListener(null);
    view2131493294 = null;
    view2131493353.setOnClickListener(null);
    view2131493353 = null;

    this.target = null;
  }
}
