/*
 * Fills the view fields of AssetsInventoryDetailActivity by their layout IDs and clears them again
 * in unbind.
 */
package com.brirador.rcwz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.rcwz.R;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.rcwz.widget.XTextView;
import com.brirador.rcwz.widget.indicator.ViewPagerIndicator;

public class AssetsInventoryDetailActivity_ViewBinding implements Unbinder {
  private AssetsInventoryDetailActivity target;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole activity layout.
   */
  @UiThread
  public AssetsInventoryDetailActivity_ViewBinding(AssetsInventoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsInventoryDetailActivity_ViewBinding(AssetsInventoryDetailActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when an ID is missing or the view has another type, so the
    // layout must contain all six views.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", XTextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", XTextView.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'vpIndicator'", ViewPagerIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * A second call throws, because the first call clears target before it nulls the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    AssetsInventoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.etSearch = null;
    target.tvTitle = null;
    target.tvDepartment = null;
    target.vpIndicator = null;
    target.viewPager = null;
  }
}
