/*
 * Binds the construct-order layout to a WOConstructActivity. The constructor finds the title,
 * remark-editor and photo widgets in source and stores them in the activity's fields. It also
 * sends clicks on the submit button to onViewClicked. unbind clears those fields and the listener,
 * and throws IllegalStateException if it is called a second time.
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

public class WOConstructActivity_ViewBinding<T extends WOConstructActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the submit listener, because the activity holds no field for
   * this view.
   */
  private View tvSubmitView;

  public WOConstructActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etArriveRemark = Utils.findRequiredViewAsType(source, R.id.et_arrive_remark, "field 'etArriveRemark'", CountEditText.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    // A required lookup throws IllegalStateException that quotes this description when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable has run on the main thread.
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
    target.etArriveRemark = null;
    target.takePhoto = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    this.target = null;
  }
}
