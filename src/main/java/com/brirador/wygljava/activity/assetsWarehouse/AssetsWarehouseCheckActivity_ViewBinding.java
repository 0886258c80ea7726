/*
 * Binds the check activity's views and click handlers from a root view. The constructor looks up
 * each required view by id and writes it into a field of target. It also attaches debounced click
 * listeners to three views, lnlSave, iv_scan and lnlTopLeftBack, and all three call
 * target.onViewClicked with the clicked view. unbind undoes this: it clears the fields, detaches
 * the listeners and forgets target, so it must be called only once, after the constructor.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

public class AssetsWarehouseCheckActivity_ViewBinding<T extends AssetsWarehouseCheckActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View lnlSaveView;
  private View ivScanView;
  private View lnlTopLeftBackView;

  public AssetsWarehouseCheckActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails at once if the id is missing or the view has a different type, so
    // a layout change shows up when the screen is built.
    target. tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target. vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    target. ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target. filterSliderView = Utils.findRequiredViewAsType(source, R.id.filterSliderView, "field 'filterSliderView'", FilterSliderView.class);
    // Unlike the other ids, this one comes from a different R class.
    target. drawerLayout = Utils.findRequiredViewAsType(source, com.brirador.wygl.mingde.R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    // The same view serves both as the lnlSave field and as a click target, so it is cast into the
    // field and also kept for unbinding.
    View view = Utils.findRequiredView(source, R.id.lnlSave, "field 'lnlSave' and method 'onViewClicked'");
    target.lnlSave = Utils.castView(view, R.id.lnlSave, "field 'lnlSave'", LinearLayout.class);
    lnlSaveView = view;
    // Debouncing drops further clicks that come straight after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is looked up only for its click handler and has no field on target.
    lnlTopLeftBackView = Utils.findRequiredView(source, R.id.lnlTopLeftBack, "method 'onViewClicked'");
    lnlTopLeftBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target. tlTab = null;
    target. vpPager = null;
    target. ivType = null;
    target. filterSliderView = null;
    target. drawerLayout = null;
    target.searchContent = null;
    target.searchCancel = null;
    target.lnlSave = null;
    target.ivScan = null;

    // Removing the listeners keeps the views from holding references back to target after
    // unbinding.
    lnlSaveView.setOnClickListener(null);
    lnlSaveView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    lnlTopLeftBackView.setOnClickListener(null);
    lnlTopLeftBackView = null;

    this.target = null;
  }
}
