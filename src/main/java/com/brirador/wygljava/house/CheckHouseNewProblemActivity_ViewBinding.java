/*
 * Connects CheckHouseNewProblemActivity's view fields to the views in its layout and routes taps
 * on nine of them to the activity's onViewClicked. The constructor looks up each view by id in
 * source and casts it to the field's type. For clickable views it also keeps the view in a private
 * field and attaches a DebouncingOnClickListener. unbind undoes all of this: it clears every field
 * on the activity, removes the listeners from the kept views and drops the target, so a second
 * call throws.
 */
package com.brirador.wygljava.house;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

public class CheckHouseNewProblemActivity_ViewBinding<T extends CheckHouseNewProblemActivity> implements Unbinder {
  /**
   * Set once in the constructor and cleared in unbind; a null value here marks the bindings as
   * already released.
   */
  protected T target;

  /**
   * Views that carry a click listener, held only so unbind can remove those listeners; the other
   * bound views need no cleanup beyond nulling the activity's fields.
   */
  private View markLocationView;
  private View problemPartView;
  private View problemTargetView;
  private View problemAttentionView;
  private View responseDepartmentView;
  private View recheckUserView;
  private View submitView;
  private View responseUnitView;
  private View responseEndTimeView;

  /**
   * Must run after the layout holding every listed id has been inflated into source, because each
   * lookup is required and fails when the id is absent. The description string names the field,
   * and the method where there is one, for that failure message.
   */
  public CheckHouseNewProblemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.photoPicker = Utils.findRequiredViewAsType(source, R.id.photo_picker, "field 'photoPicker'", MediaTakerGridView.class);
    // Clickable views are fetched untyped first, so the same View object can be cast into the
    // field and also given a listener.
    view = Utils.findRequiredView(source, R.id.tv_mark_location, "field 'tvMarkLocation' and method 'onViewClicked'");
    target.tvMarkLocation = Utils.castView(view, R.id.tv_mark_location, "field 'tvMarkLocation'", XTextView.class);
    markLocationView = view;
    // The debouncing listener drops extra taps that arrive while a tap is still being delivered,
    // so a quick double tap reaches onViewClicked once. Every clickable view shares that one
    // handler and passes itself as v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem_part, "field 'tvProblemPart' and method 'onViewClicked'");
    target.tvProblemPart = Utils.castView(view, R.id.tv_problem_part, "field 'tvProblemPart'", XTextView.class);
    problemPartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem_target, "field 'tvProblemTarget' and method 'onViewClicked'");
    target.tvProblemTarget = Utils.castView(view, R.id.tv_problem_target, "field 'tvProblemTarget'", XTextView.class);
    problemTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem_attention, "field 'tvProblemAttention' and method 'onViewClicked'");
    target.tvProblemAttention = Utils.castView(view, R.id.tv_problem_attention, "field 'tvProblemAttention'", XTextView.class);
    problemAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These display and input fields are bound without listeners, so they get no private field
    // here and need nothing removed on unbind.
    target.tvProblemNature = Utils.findRequiredViewAsType(source, R.id.tv_problem_nature, "field 'tvProblemNature'", XTextView.class);
    target.tvProblemCode = Utils.findRequiredViewAsType(source, R.id.tv_problem_code, "field 'tvProblemCode'", XTextView.class);
    target.tvProblemType = Utils.findRequiredViewAsType(source, R.id.tv_problem_type, "field 'tvProblemType'", XTextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.tvCheckUser = Utils.findRequiredViewAsType(source, R.id.tv_check_user, "field 'tvCheckUser'", XTextView.class);
    target.tvMatterSource = Utils.findRequiredViewAsType(source, R.id.tv_matter_source, "field 'tvMatterSource'", XTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_response_department, "field 'tvResponseDepartment' and method 'onViewClicked'");
    target.tvResponseDepartment = Utils.castView(view, R.id.tv_response_department, "field 'tvResponseDepartment'", XTextView.class);
    responseDepartmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recheck_user, "field 'tvRecheckUser' and method 'onViewClicked'");
    target.tvRecheckUser = Utils.castView(view, R.id.tv_recheck_user, "field 'tvRecheckUser'", XTextView.class);
    recheckUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.gvPhotoWall = Utils.findRequiredViewAsType(source, R.id.gv_photo_wall, "field 'gvPhotoWall'", GridView.class);
    // The submit button is bound as a plain TextView, unlike the XTextView rows, but it uses the
    // same click handler.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCustomInfo = Utils.findRequiredViewAsType(source, R.id.ll_custom_info, "field 'llCustomInfo'", LinearLayout.class);
    target.etCustomName = Utils.findRequiredViewAsType(source, R.id.et_custom_name, "field 'etCustomName'", EditText.class);
    target.etCustomPhone = Utils.findRequiredViewAsType(source, R.id.et_custom_phone, "field 'etCustomPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_response_unit, "field 'tvResponseUnit' and method 'onViewClicked'");
    target.tvResponseUnit = Utils.castView(view, R.id.tv_response_unit, "field 'tvResponseUnit'", XTextView.class);
    responseUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_response_end_time, "field 'tvResponseEndTime' and method 'onViewClicked'");
    target.tvResponseEndTime = Utils.castView(view, R.id.tv_response_end_time, "field 'tvResponseEndTime'", XTextView.class);
    responseEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity no longer holds references to its views once unbound.
    target.titleView = null;
    target.photoPicker = null;
    target.tvMarkLocation = null;
    target.tvProblemPart = null;
    target.tvProblemTarget = null;
    target.tvProblemAttention = null;
    target.tvProblemNature = null;
    target.tvProblemCode = null;
    target.tvProblemType = null;
    target.etDescription = null;
    target.tvCheckUser = null;
    target.tvMatterSource = null;
    target.tvResponseDepartment = null;
    target.tvRecheckUser = null;
    target.gvPhotoWall = null;
    target.tvSubmit = null;
    target.llCustomInfo = null;
    target.etCustomName = null;
    target.etCustomPhone = null;
    target.tvResponseUnit = null;
    target.tvResponseEndTime = null;

    // Each listener is removed before its view reference is dropped, so the views can no longer
    // call back into the activity.
    markLocationView.setOnClickListener(null);
    this.markLocationView = null;

    problemPartView.setOnClickListener(null);
    this.problemPartView = null;

    problemTargetView.setOnClickListener(null);
    this.problemTargetView = null;

    problemAttentionView.setOnClickListener(null);
    this.problemAttentionView = null;

    responseDepartmentView.setOnClickListener(null);
    this.responseDepartmentView = null;

    recheckUserView.setOnClickListener(null);
    this.recheckUserView = null;

    submitView.setOnClickListener(null);
    this.submitView = null;

    responseUnitView.setOnClickListener(null);
    this.responseUnitView = null;

    responseEndTimeView.setOnClickListener(null);
    this.responseEndTimeView = null;

    // Cleared last; this is what makes the check at the top fail on a repeated call.
    this.target = null;
  }
}
