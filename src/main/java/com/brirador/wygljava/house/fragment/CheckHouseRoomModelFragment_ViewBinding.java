/*
 * Wires CheckHouseRoomModelFragment to its layout. The constructor looks up a pager, a navigation
 * bar and four text buttons in the source view and stores them in the fragment's fields. Taps on
 * all four buttons go to the single onViewClicked method, which tells them apart by the view
 * passed in. The binding keeps its own references to the clickable views so that unbind() can
 * detach their listeners. unbind() may run only once; afterwards both the fragment's fields and
 * this object's references are null.
 */
package com.brirador.wygljava.house.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.wygljava.R;

/**
 * Butter Knife binding of CheckHouseRoomModelFragment: looks up its bound views and sends their taps to the bound methods.
 */
public class CheckHouseRoomModelFragment_ViewBinding<T extends CheckHouseRoomModelFragment> implements Unbinder {
  /**
   * Set to null by unbind(); a null value is how a second unbind() call is detected.
   */
  protected T target;

  /**
   * Kept apart from target.tvCheckComplete so the listener can still be removed after unbind() has
   * already cleared the fragment's field.
   */
  private View tvCheckCompleteView;

  private View tvAddProblemView;

  private View tvUpdateVisitView;

  private View tvReceiveCompleteView;

  public CheckHouseRoomModelFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // a layout change shows up here at bind time rather than as a later NullPointerException.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    // The description names both the field and the method, so a missing view reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_check_complete, "field 'tvCheckComplete' and method 'onViewClicked'");
    target.tvCheckComplete = Utils.castView(view, R.id.tv_check_complete, "field 'tvCheckComplete'", TextView.class);
    tvCheckCompleteView = view;
    // DebouncingOnClickListener drops taps that arrive before its previous click has been handled,
    // so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_problem, "field 'tvAddProblem' and method 'onViewClicked'");
    target.tvAddProblem = Utils.castView(view, R.id.tv_add_problem, "field 'tvAddProblem'", TextView.class);
    tvAddProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_visit, "field 'tvUpdateVisit' and method 'onViewClicked'");
    target.tvUpdateVisit = Utils.castView(view, R.id.tv_update_visit, "field 'tvUpdateVisit'", TextView.class);
    tvUpdateVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive_complete, "field 'tvReceiveComplete' and method 'onViewClicked'");
    target.tvReceiveComplete = Utils.castView(view, R.id.tv_receive_complete, "field 'tvReceiveComplete'", TextView.class);
    tvReceiveCompleteView = view;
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
    // Guards against a second call, when the view references below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.navigationBar = null;
    target.tvCheckComplete = null;
    target.tvAddProblem = null;
    target.tvUpdateVisit = null;
    target.tvReceiveComplete = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that capture the fragment.
    tvCheckCompleteView.setOnClickListener(null);
    tvCheckCompleteView = null;
    tvAddProblemView.setOnClickListener(null);
    tvAddProblemView = null;
    tvUpdateVisitView.setOnClickListener(null);
    tvUpdateVisitView = null;
    tvReceiveCompleteView.setOnClickListener(null);
    tvReceiveCompleteView = null;

    this.target = null;
  }
}
