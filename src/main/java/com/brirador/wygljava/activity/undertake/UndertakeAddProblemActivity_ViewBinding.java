/*
 * ButterKnife view binding for UndertakeAddProblemActivity. The constructor finds each bound id in
 * the source view, casts it to the field's declared type and assigns it directly to the activity's
 * fields, which is why those fields cannot be private. unbind nulls every field and drops the
 * activity reference, so a second unbind call throws IllegalStateException.
 */
package com.brirador.wygljava.activity.undertake;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.wygljava.R;

public class UndertakeAddProblemActivity_ViewBinding<T extends UndertakeAddProblemActivity> implements Unbinder {
  protected T target;

  public UndertakeAddProblemActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks the id or the view has another type; the
    // quoted field name appears in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.tvCheckStandard = Utils.findRequiredViewAsType(source, R.id.tv_check_standard, "field 'tvCheckStandard'", TextView.class);
    target.tvCheckPosition = Utils.findRequiredViewAsType(source, R.id.tv_check_position, "field 'tvCheckPosition'", XTextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.etProblem = Utils.findRequiredViewAsType(source, R.id.et_problem, "field 'etProblem'", EditText.class);
    target.etRectifyAdvice = Utils.findRequiredViewAsType(source, R.id.et_rectify_advice, "field 'etRectifyAdvice'", EditText.class);
    target.tvRectifyDate = Utils.findRequiredViewAsType(source, R.id.tv_rectify_date, "field 'tvRectifyDate'", TextView.class);
    target.tvResponseUser = Utils.findRequiredViewAsType(source, R.id.tv_response_user, "field 'tvResponseUser'", TextView.class);
    target.takePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'takePhoto'", TakePhotoLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvCheckStandard = null;
    target.tvCheckPosition = null;
    target.etAddress = null;
    target.tvLevel = null;
    target.etProblem = null;
    target.etRectifyAdvice = null;
    target.tvRectifyDate = null;
    target.tvResponseUser = null;
    target.takePhoto = null;
    target.tvSave = null;

    this.target = null;
  }
}
