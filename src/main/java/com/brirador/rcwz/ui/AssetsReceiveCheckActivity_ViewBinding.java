/*
 * Fills the title, indicator and pager fields of AssetsReceiveCheckActivity by their layout IDs
 * and nulls them again in unbind.
 */
package com.brirador.rcwz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.rcwz.R;
import com.brirador.rcwz.widget.CommonTitleView;
import com.brirador.rcwz.widget.indicator.ViewPagerIndicator;

public class AssetsReceiveCheckActivity_ViewBinding implements Unbinder {
  private AssetsReceiveCheckActivity target;

  /**
   * Searches from the window's decor view, so the whole activity layout is covered.
   */
  @UiThread
  public AssetsReceiveCheckActivity_ViewBinding(AssetsReceiveCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsReceiveCheckActivity_ViewBinding(AssetsReceiveCheckActivity target, View source) {
    this.target = target;

    // Each lookup fails when its ID is missing or the view has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'vpIndicator'", ViewPagerIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * The activity's view fields are null after this call and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    AssetsReceiveCheckActivity target = this.target;
    // A second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.vpIndicator = null;
    target.viewPager = null;
  }
}
