/*
 * Finds the result screen's seven views by ID in the given root view, stores them in the
 * activity's fields, and routes clicks on the submit view to onViewClicked. unbind undoes all of
 * this. Each lookup uses the required-view helpers, which fail with a message naming the field
 * when the ID is absent or the view has another type.
 */
package com.brirador.wygljava.activity.publicHouse;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.GridPhotoWall;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.wygljava.R;

/**
 * Holds the activity and the submit view so unbind can clear exactly what the constructor set.
 */
public class PRHInspectionTaskResultActivity_ViewBinding<T extends PRHInspectionTaskResultActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so its click listener can be removed in unbind after the activity's field is
   * cleared.
   */
  private View tvSubmitView;

  public PRHInspectionTaskResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.rgResult = Utils.findRequiredViewAsType(source, R.id.rg_result, "field 'rgResult'", RadioGroup.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.flPhoto = Utils.findRequiredViewAsType(source, R.id.fl_photo, "field 'flPhoto'", FrameLayout.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    target.gpwPhoto = Utils.findRequiredViewAsType(source, R.id.gpw_photo, "field 'gpwPhoto'", GridPhotoWall.class);
    View view;
    // Found as a plain View first so the same reference can get the listener, then cast for the
    // activity's TextView field.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // Debouncing drops a second tap arriving right after the first, so one press reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.rgResult = null;
    target.etContent = null;
    target.flPhoto = null;
    target.takePhoto = null;
    target.gpwPhoto = null;
    target.tvSubmit = null;

    // The listener is removed so the view no longer refers back to the activity.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    this.target = null;
  }
}
