/*
 * Binds WOArriveActivity's title, remark and photo views from a source view into its
 * package-private fields, failing at once if a required id is missing, and routes clicks on the
 * submit view to onViewClicked. unbind reverses this: it nulls the fields, detaches the click
 * listener and drops the target, and a second call throws IllegalStateException.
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

public class WOArriveActivity_ViewBinding<T extends WOArriveActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener installed on the submit view.
   */
  private View view2131427931;

  public WOArriveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etArriveRemark = Utils.findRequiredViewAsType(source, R.id.et_arrive_remark, "field 'etArriveRemark'", CountEditText.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    view2131427931 = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on submit reaches
    // onViewClicked once.
    view2131427931.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.etArriveRemark = null;
    target.takePhoto = null;

    view2131427931.setOnClickListener(null);
    view2131427931 = null;

    this.target = null;
  }
}
