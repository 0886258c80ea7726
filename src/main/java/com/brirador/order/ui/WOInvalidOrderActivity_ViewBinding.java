/*
 * Binds the invalid-order screen's views and clicks to a WOInvalidOrderActivity. The constructor
 * looks up the title, reason text, content editor and photo layout by id in the source view and
 * stores them in the target's fields. It sends clicks on the reason text and on the submit view to
 * the target's onViewClicked. unbind undoes this: it clears the fields, removes both click
 * listeners, and drops the target.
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

public class WOInvalidOrderActivity_ViewBinding<T extends WOInvalidOrderActivity> implements Unbinder {
  protected T target;

  /**
   * The reason-text and submit views are kept here only so that unbind can remove their click
   * listeners later.
   */
  private View view2131493301;

  private View view2131493353;

  public WOInvalidOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    View view;
    // This lookup fails if the layout has no view with this id, and the description string names
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_invalid_reason, "field 'tvInvalidReason' and method 'onViewClicked'");
    target.tvInvalidReason = Utils.castView(view, R.id.tv_invalid_reason, "field 'tvInvalidReason'", XTextView.class);
    view2131493301 = view;
    // The debouncing listener ignores taps that come too close together, so one burst of taps
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etInvalidContent = Utils.findRequiredViewAsType(source, R.id.et_invalid_content, "field 'etInvalidContent'", CountEditText.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    // The submit view gets a click listener but is not stored in any target field.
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
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvInvalidReason = null;
    target.etInvalidContent = null;
    target.takePhoto = null;

    view2131493301.setOnClickListener(null);
    view2131493301 = null;
    view2131493353.setOnClickListener(null);
    view2131493353 = null;

    this.target = null;
  }
}
