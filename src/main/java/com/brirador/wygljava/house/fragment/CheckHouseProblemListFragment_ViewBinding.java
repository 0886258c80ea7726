/*
 * Binds the problem-list fragment to its layout: the constructor looks up each required view,
 * stores twelve of them in the fragment's fields, and wires six tappable views to the fragment's
 * onViewClicked overloads through debouncing listeners. unbind reverses this by nulling the fields
 * and detaching every listener, and it may run only once.
 */
package com.brirador.wygljava.house.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.wygljava.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Butter Knife binding of CheckHouseProblemListFragment: looks up its bound views and sends their taps to the bound methods.
 */
public class CheckHouseProblemListFragment_ViewBinding<T extends CheckHouseProblemListFragment> implements Unbinder {
  protected T target;

  /**
   * These six references keep the clickable views so unbind can remove their listeners; the views
   * behind tv_download, tv_upload, iv_filter, tv_reset and tv_confirm are held nowhere else.
   */
  private View tvAddCheckProblemView;

  private View tvDownloadView;

  private View tvUploadView;

  private View ivFilterView;

  private View tvResetView;

  private View tvConfirmView;

  public CheckHouseProblemListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
    // tv_add_check_problem is both a field and a click source, so it is found as a plain View,
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_add_check_problem, "field 'tvAddCheckProblem' and method 'onViewClicked'");
    target.tvAddCheckProblem = Utils.castView(view, R.id.tv_add_check_problem, "field 'tvAddCheckProblem'", TextView.class);
    tvAddCheckProblemView = view;
    // DebouncingOnClickListener ignores further taps until the main thread re-enables clicking, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This view calls the no-argument onViewClicked, unlike the five below, which pass the
        // tapped view.
        target.onViewClicked();
      }
    });
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.gvSource = Utils.findRequiredViewAsType(source, R.id.gv_source, "field 'gvSource'", GridView.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tvDownloadCount = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'tvDownloadCount'", TextView.class);
    target.tvUploadCount = Utils.findRequiredViewAsType(source, R.id.tv_upload_count, "field 'tvUploadCount'", TextView.class);
    target.llOffline = Utils.findRequiredViewAsType(source, R.id.ll_offline, "field 'llOffline'", LinearLayout.class);
    target.tvCheckAll = Utils.findRequiredViewAsType(source, R.id.tv_check_all, "field 'tvCheckAll'", TextView.class);
    // Bound for its click only, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onViewClicked'");
    tvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed so the fragment's single onViewClicked(View) receives which of
        // the five views was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onViewClicked'");
    tvUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_filter, "method 'onViewClicked'");
    ivFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onViewClicked'");
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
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
    // Throws if unbind has already run, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.tvAddCheckProblem = null;
    target.navigationBar = null;
    target.drawerLayout = null;
    target.etSearch = null;
    target.gvSource = null;
    target.rlSearch = null;
    target.tvEmpty = null;
    target.tvDownloadCount = null;
    target.tvUploadCount = null;
    target.llOffline = null;
    target.tvCheckAll = null;

    // Detaching the listeners drops their hold on the fragment, which each anonymous listener
    // captures through target.
    tvAddCheckProblemView.setOnClickListener(null);
    tvAddCheckProblemView = null;
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
    ivFilterView.setOnClickListener(null);
    ivFilterView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;

    this.target = null;
  }
}
