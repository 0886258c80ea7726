/*
 * Binds the views of CheckHouseProgressActivity's layout into its fields and sends clicks on seven
 * of those views to the single onViewClicked handler, then undoes all of it on unbind. The
 * constructor finds each view by id inside the given source view and casts it to the field's
 * declared type. For each clickable view it keeps its own reference in a private field, so unbind
 * can remove the listener later. The target and those view fields are state shared by the two
 * methods: the constructor must run before unbind, and unbind can run only once.
 */
package com.brirador.wygljava.house;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.ProgressView;
import com.brirador.delegate.widget.XTextView;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.wygljava.R;

/**
 * Generic over the activity type, so fields declared on CheckHouseProgressActivity are assigned on
 * whatever subtype is passed as T.
 */
public class CheckHouseProgressActivity_ViewBinding<T extends CheckHouseProgressActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null is what marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Each of the seven private view fields holds one view that got a click listener, so unbind can
   * detach it; all are set in the constructor and nulled in unbind.
   */
  private View view2131233648;

  private View view2131233642;

  private View view2131233644;

  private View view2131234222;

  private View view2131233958;

  private View view2131233961;

  private View view2131233646;

  /**
   * Every lookup uses a Required variant, so a layout that lacks one of these ids, or holds a view
   * of another type there, fails here instead of leaving a null field. The quoted text names the
   * field or method in that error. A view that is both a field and a click target is found once
   * with findRequiredView and then cast, so one lookup serves both uses.
   */
  public CheckHouseProgressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is assigned, saved into its own field and given a
    // listener before the next lookup overwrites it.
    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", PullToRefreshScrollView.class);
    target.tvPageType = Utils.findRequiredViewAsType(source, R.id.tv_page_type, "field 'tvPageType'", TextView.class);
    target.nbBatch = Utils.findRequiredViewAsType(source, R.id.nb_batch, "field 'nbBatch'", NavigationBar.class);
    target.progressCompleteRate = Utils.findRequiredViewAsType(source, R.id.progress_complete_rate, "field 'progressCompleteRate'", ProgressView.class);
    target.progressPassRate = Utils.findRequiredViewAsType(source, R.id.progress_pass_rate, "field 'progressPassRate'", ProgressView.class);
    target.tvPassRate = Utils.findRequiredViewAsType(source, R.id.tv_pass_rate, "field 'tvPassRate'", TextView.class);
    target.tvCompleteRate = Utils.findRequiredViewAsType(source, R.id.tv_complete_rate, "field 'tvCompleteRate'", TextView.class);
    target.nbHouseState = Utils.findRequiredViewAsType(source, R.id.nb_house_state, "field 'nbHouseState'", NavigationBar.class);
    target.tvCheckHouseTotalProblemCount = Utils.findRequiredViewAsType(source, R.id.tv_check_house_total_problem_count, "field 'tvCheckHouseTotalProblemCount'", XTextView.class);
    // Only a click target with no activity field, so it is found without a cast and is reachable
    // afterwards only through the private field below.
    view = Utils.findRequiredView(source, R.id.tv_check_house_total_problem, "method 'onViewClicked'");
    view2131233648 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run on the main thread, so a quick double tap does not call onViewClicked twice. The handler
    // receives the clicked view and must tell the targets apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCheckHouseNeedRepair = Utils.findRequiredViewAsType(source, R.id.rl_check_house_need_repair, "field 'rlCheckHouseNeedRepair'", RelativeLayout.class);
    target.tvCheckHouseNeedRepairCount = Utils.findRequiredViewAsType(source, R.id.tv_check_house_need_repair_count, "field 'tvCheckHouseNeedRepairCount'", XTextView.class);
    // One lookup, two uses: the view is cast into tvCheckHouseHasComplete and also given the click
    // listener; the field-and-click views below follow the same pattern.
    view = Utils.findRequiredView(source, R.id.tv_check_house_has_complete, "field 'tvCheckHouseHasComplete' and method 'onViewClicked'");
    target.tvCheckHouseHasComplete = Utils.castView(view, R.id.tv_check_house_has_complete, "field 'tvCheckHouseHasComplete'", TextView.class);
    view2131233642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCheckHouseHasCompleteCount = Utils.findRequiredViewAsType(source, R.id.tv_check_house_has_complete_count, "field 'tvCheckHouseHasCompleteCount'", XTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_house_has_output, "field 'tvCheckHouseHasOut' and method 'onViewClicked'");
    target.tvCheckHouseHasOut = Utils.castView(view, R.id.tv_check_house_has_output, "field 'tvCheckHouseHasOut'", TextView.class);
    view2131233644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCheckHouseHasOutputCount = Utils.findRequiredViewAsType(source, R.id.tv_check_house_has_output_count, "field 'tvCheckHouseHasOutputCount'", XTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_to_check_house, "field 'tvToCheckHouse' and method 'onViewClicked'");
    target.tvToCheckHouse = Utils.castView(view, R.id.tv_to_check_house, "field 'tvToCheckHouse'", TextView.class);
    view2131234222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llOffline = Utils.findRequiredViewAsType(source, R.id.ll_offline, "field 'llOffline'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_offline_check, "field 'tvOfflineCheck' and method 'onViewClicked'");
    target.tvOfflineCheck = Utils.castView(view, R.id.tv_offline_check, "field 'tvOfflineCheck'", TextView.class);
    view2131233958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online_check, "field 'tvOnlineCheck' and method 'onViewClicked'");
    target.tvOnlineCheck = Utils.castView(view, R.id.tv_online_check, "field 'tvOnlineCheck'", TextView.class);
    view2131233961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nbCheckType = Utils.findRequiredViewAsType(source, R.id.nb_check_type, "field 'nbCheckType'", NavigationBar.class);
    // Like the total-problem view, this is a click target only; its container
    // rlCheckHouseNeedRepair was bound as a separate field above.
    view = Utils.findRequiredView(source, R.id.tv_check_house_need_repair, "method 'onViewClicked'");
    view2131233646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field the constructor set on the target and removes the seven click listeners, so
   * the views no longer hold the activity through their listeners.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Guards a second call: after the first unbind, target is null and the steps below would
    // dereference it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.scrollView = null;
    target.tvPageType = null;
    target.nbBatch = null;
    target.progressCompleteRate = null;
    target.progressPassRate = null;
    target.tvPassRate = null;
    target.tvCompleteRate = null;
    target.nbHouseState = null;
    target.tvCheckHouseTotalProblemCount = null;
    target.rlCheckHouseNeedRepair = null;
    target.tvCheckHouseNeedRepairCount = null;
    target.tvCheckHouseHasComplete = null;
    target.tvCheckHouseHasCompleteCount = null;
    target.tvCheckHouseHasOut = null;
    target.tvCheckHouseHasOutputCount = null;
    target.tvToCheckHouse = null;
    target.llOffline = null;
    target.tvOfflineCheck = null;
    target.tvOnlineCheck = null;
    target.nbCheckType = null;

    // Listeners are removed through the saved views rather than the target's fields, because two
    // of the click views have no field on the target and the target's fields were just nulled.
    view2131233648.setOnClickListener(null);
    view2131233648 = null;
    view2131233642.setOnClickListener(null);
    view2131233642 = null;
    view2131233644.setOnClickListener(null);
    view2131233644 = null;
    view2131234222.setOnClickListener(null);
    view2131234222 = null;
    view2131233958.setOnClickListener(null);
    view2131233958 = null;
    view2131233961.setOnClickListener(null);
    view2131233961 = null;
    view2131233646.setOnClickListener(null);
    view2131233646 = null;

    // Cleared last, after every use of the local copy, so any later unbind call hits the guard
    // above.
    this.target = null;
  }
}
