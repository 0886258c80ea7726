/*
 * Connects the detail activity's layout views to its fields and two click handlers, then tears
 * both down. The constructor finds each required view by id in the source and stores it in the
 * target. The submit and cancel views are also kept in this binding's own fields and given
 * debounced listeners. Both listeners forward to target.onViewClicked, which gets the clicked view
 * as the only way to tell the two apart. unbind nulls the target's fields, detaches those two
 * listeners and clears the target, so it may run only once.
 */
package com.brirador.wygljava.house;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.widget.MarkImageView;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

public class CheckHouseProblemDetailActivity_ViewBinding<T extends CheckHouseProblemDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the submit view's listener; unbind nulls the target's tvSubmit field
   * before that point, so that field cannot be used for this.
   */
  private View view2131625223;

  /**
   * Same role for the cancel view, whose target field tvSubmitCancel is likewise nulled before its
   * listener is removed.
   */
  private View view2131625207;

  public CheckHouseProblemDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing view or a wrong type makes Utils throw, so binding stops at the first failure with
    // the earlier fields already assigned.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'tvRoomId'", XTextView.class);
    target.tvRoomPart = Utils.findRequiredViewAsType(source, R.id.tv_room_part, "field 'tvRoomPart'", XTextView.class);
    target.ivHouseModel = Utils.findRequiredViewAsType(source, R.id.iv_house_model, "field 'ivHouseModel'", MarkImageView.class);
    target.tvProblemState = Utils.findRequiredViewAsType(source, R.id.tv_problem_state, "field 'tvProblemState'", XTextView.class);
    target.tvProblemTarget = Utils.findRequiredViewAsType(source, R.id.tv_problem_target, "field 'tvProblemTarget'", XTextView.class);
    target.tvProblemAttention = Utils.findRequiredViewAsType(source, R.id.tv_problem_attention, "field 'tvProblemAttention'", XTextView.class);
    target.tvProblemNature = Utils.findRequiredViewAsType(source, R.id.tv_problem_nature, "field 'tvProblemNature'", XTextView.class);
    target.tvProblemCode = Utils.findRequiredViewAsType(source, R.id.tv_problem_code, "field 'tvProblemCode'", XTextView.class);
    target.tvProblemType = Utils.findRequiredViewAsType(source, R.id.tv_problem_type, "field 'tvProblemType'", XTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", XTextView.class);
    target.gvProblemPhotoWall = Utils.findRequiredViewAsType(source, R.id.gv_problem_photo_wall, "field 'gvProblemPhotoWall'", GridView.class);
    target.tvCheckUser = Utils.findRequiredViewAsType(source, R.id.tv_check_user, "field 'tvCheckUser'", XTextView.class);
    target.tvMatterSource = Utils.findRequiredViewAsType(source, R.id.tv_matter_source, "field 'tvMatterSource'", XTextView.class);
    target.tvResponseDepartment = Utils.findRequiredViewAsType(source, R.id.tv_response_department, "field 'tvResponseDepartment'", XTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'tvCheckTime'", XTextView.class);
    target.tvProcessTitle = Utils.findRequiredViewAsType(source, R.id.tv_process_title, "field 'tvProcessTitle'", TextView.class);
    target.etProcess = Utils.findRequiredViewAsType(source, R.id.et_process, "field 'etProcess'", EditText.class);
    target.photoPicker = Utils.findRequiredViewAsType(source, R.id.photo_picker, "field 'photoPicker'", MediaTakerGridView.class);
    View view;
    // The view is fetched untyped first so one reference can be cast into the field, stored for
    // unbind and given a listener. The description names both the field and the method, so a
    // failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", XTextView.class);
    view2131625223 = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click's reset is still
    // queued on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is final so the anonymous listener can capture it. The listener keeps that
        // reference after unbind clears this.target, but unbind also removes the listener, so it
        // cannot fire afterwards.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_cancel, "field 'tvSubmitCancel' and method 'onViewClicked'");
    target.tvSubmitCancel = Utils.castView(view, R.id.tv_submit_cancel, "field 'tvSubmitCancel'", XTextView.class);
    view2131625207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Same handler as submit; the clickedView argument is what separates a cancel click from a
        // submit click.
        target.onViewClicked(clickedView);
      }
    });
    // These three lookups follow the click wiring, so if one of them fails, the listeners above
    // are already attached.
    target.llProcess = Utils.findRequiredViewAsType(source, R.id.ll_process, "field 'llProcess'", LinearLayout.class);
    target.rlRecheckResult = Utils.findRequiredViewAsType(source, R.id.rl_recheck_result, "field 'rlRecheckResult'", RelativeLayout.class);
    target.cbResult = Utils.findRequiredViewAsType(source, R.id.cb_result, "field 'cbResult'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Same double-unbind guard as in the constructor's counterpart: this.target is null after the
    // first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvRoomId = null;
    target.tvRoomPart = null;
    target.ivHouseModel = null;
    target.tvProblemState = null;
    target.tvProblemTarget = null;
    target.tvProblemAttention = null;
    target.tvProblemNature = null;
    target.tvProblemCode = null;
    target.tvProblemType = null;
    target.tvDescription = null;
    target.gvProblemPhotoWall = null;
    target.tvCheckUser = null;
    target.tvMatterSource = null;
    target.tvResponseDepartment = null;
    target.listView = null;
    target.tvCheckTime = null;
    target.tvProcessTitle = null;
    target.etProcess = null;
    target.photoPicker = null;
    target.tvSubmit = null;
    target.tvSubmitCancel = null;
    target.llProcess = null;
    target.rlRecheckResult = null;
    target.cbResult = null;

    // Listeners are detached before their references are dropped, so the views no longer hold
    // listeners that capture the activity.
    view2131625223.setOnClickListener(null);
    view2131625223 = null;
    view2131625207.setOnClickListener(null);
    view2131625207 = null;

    // Cleared last, after the view fields and listeners, so the guard above throws on any later
    // unbind call.
    this.target = null;
  }
}
