/*
 * Butter Knife binding for the delay screen. The constructor assigns the four view fields from the
 * source view. It also attaches a debouncing click listener to the submit view, which calls
 * onViewClicked. unbind reverses both steps and throws if the bindings were already cleared.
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

public class WOApplyDelayActivity_ViewBinding<T extends WOApplyDelayActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the submit view so unbind can detach its listener.
   */
  private View view2131493353;

  public WOApplyDelayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etDelayDay = Utils.findRequiredViewAsType(source, R.id.et_delay_day, "field 'etDelayDay'", CountEditText.class);
    target.etApplyDelayReason = Utils.findRequiredViewAsType(source, R.id.et_apply_delay_reason, "field 'etApplyDelayReason'", CountEditText.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    view2131493353 = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    // Butter Knife's debouncing listener ignores taps that arrive in quick succession before it
    // forwards to doClick.
    view2131493353.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.etDelayDay = null;
    target.etApplyDelayReason = null;
    target.takePhoto = null;

    // Removing the listener stops a late click from reaching the activity after its fields are
    // nulled.
    view2131493353.setOnClickListener(null);
    view2131493353 = null;

    this.target = null;
  }
}
