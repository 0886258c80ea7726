/*
 * Connects ConferenceCenterActivity's annotated fields to views in the given root and routes
 * clicks on the sign and leave views to onViewClicked. The constructor fills every field. unbind()
 * reverses this, clearing the fields and the two click listeners, and may run only once.
 */
package com.brirador.wygljava.mvpmodule.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;

public class ConferenceCenterActivity_ViewBinding<T extends ConferenceCenterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View tvSignView;

  private View tvAskForLeaveView;

  /**
   * Each lookup is required: a missing id or a view of the wrong type throws, naming the field in
   * the message.
   */
  public ConferenceCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.tvConferenceTitle = Utils.findRequiredViewAsType(source, R.id.tv_conference_title, "field 'tvConferenceTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", XTextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", XTextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", XTextView.class);
    target.tvSignTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tvSignTime'", XTextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sign, "method 'onViewClicked'");
    tvSignView = view;
    // Both buttons share one debouncing listener style that calls the same onViewClicked, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ask_for_leave, "method 'onViewClicked'");
    tvAskForLeaveView = view;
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
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvConferenceTitle = null;
    target.tvName = null;
    target.tvPost = null;
    target.tvDepartment = null;
    target.tvSignTime = null;
    target.etRemark = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // classes.
    tvSignView.setOnClickListener(null);
    tvSignView = null;
    tvAskForLeaveView.setOnClickListener(null);
    tvAskForLeaveView = null;

    this.target = null;
  }
}
