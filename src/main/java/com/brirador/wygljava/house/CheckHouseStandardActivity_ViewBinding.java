/*
 * Connects CheckHouseStandardActivity's annotated fields to views found in the source view, and
 * routes clicks on the theme and add-problem views to onViewClicked. The constructor does all the
 * lookups and listener setup in one pass. unbind reverses this by nulling every field and removing
 * both listeners, and it may run only once.
 */
package com.brirador.wygljava.house;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.ListViewOnScrollView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.wygljava.R;

public class CheckHouseStandardActivity_ViewBinding<T extends CheckHouseStandardActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach this view's click listener.
   */
  private View view2131234030;//问题主题

  private View view2131233562;//新增

  public CheckHouseStandardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.tvProblemTarget = Utils.findRequiredViewAsType(source, R.id.tv_problem_target, "field 'tvProblemTarget'", XTextView.class);

    // Required lookups throw when the id is missing from the layout, so the layout must contain
    // every bound view.
    view = Utils.findRequiredView(source, R.id.tv_problem_attention, "field 'tvProblemAttention' and method 'onViewClicked'");
    target.tvProblemAttention = Utils.castView(view, R.id.tv_problem_attention, "field 'tvProblemAttention'", XTextView.class);
    view2131234030 = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    target.tvProblemDescribe = Utils.findRequiredViewAsType(source, R.id.tv_problem_describe, "field 'tvProblemDescribe'", XTextView.class);
    target.tvProblemNature = Utils.findRequiredViewAsType(source, R.id.tv_problem_nature, "field 'tvProblemNature'", XTextView.class);
    target.tvProblemCode = Utils.findRequiredViewAsType(source, R.id.tv_problem_code, "field 'tvProblemCode'", XTextView.class);
    target.tvProblemType = Utils.findRequiredViewAsType(source, R.id.tv_problem_type, "field 'tvProblemType'", XTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewOnScrollView.class);
    
    view = Utils.findRequiredView(source, R.id.tv_add_check_problem, "field 'tvAddCheckProblem' and method 'onViewClicked'");
    target.tvAddCheckProblem = Utils.castView(view, R.id.tv_add_check_problem, "field 'tvAddCheckProblem'", XTextView.class);
    view2131233562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvProblemTarget = null;
    target.tvProblemAttention = null;
    target.tvProblemDescribe = null;
    target.tvProblemNature = null;
    target.tvProblemCode = null;
    target.tvProblemType = null;
    target.listView = null;
    target.tvAddCheckProblem = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131234030.setOnClickListener(null);
    view2131234030 = null;
    view2131233562.setOnClickListener(null);
    view2131233562 = null;

    this.target = null;
  }
}
