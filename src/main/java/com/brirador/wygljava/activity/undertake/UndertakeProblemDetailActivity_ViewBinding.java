/*
 * Binds each annotated view of UndertakeProblemDetailActivity to its layout id, and clears those
 * references again. The constructor looks up every view under the given root with ButterKnife's
 * findRequiredViewAsType and writes it straight into the activity's fields; unbind sets all of
 * them, and the stored target, to null. The calls must come in that order, and unbind works only
 * once.
 */
package com.brirador.wygljava.activity.undertake;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.GridViewOnScrollView;
import com.brirador.delegate.widget.ListViewOnScrollView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.wygljava.R;

public class UndertakeProblemDetailActivity_ViewBinding<T extends UndertakeProblemDetailActivity>
		implements Unbinder {
	/**
	 * Kept until unbind so the same activity's fields can be cleared; a null value afterwards
	 * marks the bindings as cleared.
	 */
	protected T target;

	public UndertakeProblemDetailActivity_ViewBinding(T target, View view) {
		this.target = target;
		// findRequiredViewAsType throws an exception naming the quoted field when the id is absent
		// from the view tree or the view has another type, so a layout that lacks any of these ids
		// stops binding at once.
		target.titleView = Utils.findRequiredViewAsType(view, R.id.title_view, "field 'titleView'",
				CommonTitleView.class);
		target.scrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
		target.tvCheckItem = Utils.findRequiredViewAsType(view, R.id.tv_check_item, "field 'tvCheckItem'", XTextView.class);
		target.tvCheckPosition = Utils.findRequiredViewAsType(view, R.id.tv_check_position, "field 'tvCheckPosition'", XTextView.class);
		target.tvProblemState = Utils.findRequiredViewAsType(view, R.id.tv_problem_state, "field 'tvProblemState'", XTextView.class);
		target.tvCheckUser = Utils.findRequiredViewAsType(view, R.id.tv_check_user, "field 'tvCheckUser'", XTextView.class);
		target.tvCheckTime = Utils.findRequiredViewAsType(view, R.id.tv_check_time, "field 'tvCheckTime'", XTextView.class);
		target.tvCheckProject = Utils.findRequiredViewAsType(view, R.id.tv_check_project, "field 'tvCheckProject'", XTextView.class);
		target.tvPlanName = Utils.findRequiredViewAsType(view, R.id.tv_plan_name, "field 'tvPlanName'", XTextView.class);
		target.tvRectifyTimeLimit = Utils.findRequiredViewAsType(view, R.id.tv_rectify_time_limit, "field 'tvRectifyTimeLimit'", XTextView.class);
		target.tvRectifyDate = Utils.findRequiredViewAsType(view, R.id.tv_rectify_date, "field 'tvRectifyDate'", XTextView.class);
		target.tvProblemRemark = Utils.findRequiredViewAsType(view, R.id.tv_problem_remark, "field 'tvProblemRemark'", XTextView.class);
		target.tvRectifyAdvice = Utils.findRequiredViewAsType(view, R.id.tv_rectify_advice, "field 'tvRectifyAdvice'", XTextView.class);
		// The photo wall and the process list need the scroll-aware grid and list subclasses; a
		// plain GridView or ListView under these ids would fail the type check.
		target.gvPhotoWall = Utils.findRequiredViewAsType(view, R.id.gv_photo_wall, "field 'gvPhotoWall'", GridViewOnScrollView.class);
		target.listView = Utils.findRequiredViewAsType(view, R.id.list_view, "field 'listView'", ListViewOnScrollView.class);
		target.llProcess = Utils.findRequiredViewAsType(view, R.id.ll_process, "field 'llProcess'", LinearLayout.class);
		target.rlRecheckResult = Utils.findRequiredViewAsType(view, R.id.rl_recheck_result, "field 'rlRecheckResult'", RelativeLayout.class);
		target.cbResult = Utils.findRequiredViewAsType(view, R.id.cb_result, "field 'cbResult'", CheckBox.class);
		target.etProcess = Utils.findRequiredViewAsType(view, R.id.et_process, "field 'etProcess'", EditText.class);
		target.takePhoto = Utils.findRequiredViewAsType(view, R.id.take_photo, "field 'takePhoto'",
				TakePhotoLayout.class);
		target.tvSubmit = Utils.findRequiredViewAsType(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second call to unbind finds target already null and throws instead of silently doing
		// nothing.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// After this the activity no longer holds its views through these fields, and any use of
		// them after unbind meets null.
		target.titleView = null;
		target.scrollView = null;
		target.tvCheckItem = null;
		target.tvCheckPosition = null;
		target.tvProblemState = null;
		target.tvCheckUser = null;
		target.tvCheckTime = null;
		target.tvCheckProject = null;
		target.tvPlanName = null;
		target.tvRectifyTimeLimit = null;
		target.tvRectifyDate = null;
		target.tvProblemRemark = null;
		target.tvRectifyAdvice = null;
		target.gvPhotoWall = null;
		target.listView = null;
		target.llProcess = null;
		target.rlRecheckResult = null;
		target.cbResult = null;
		target.etProcess = null;
		target.takePhoto = null;
		target.tvSubmit = null;
		// This is cleared last, after the fields, so the guard above trips on any later call.
		this.target = null;
	}

}
