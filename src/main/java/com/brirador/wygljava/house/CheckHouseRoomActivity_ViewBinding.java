/*
 * Binds the views of a CheckHouseRoomActivity layout to the activity's fields and later releases
 * them. The constructor finds each required view by id in the source view and assigns it to the
 * target. It then puts debounced click listeners on the download and upload views, and both
 * forward to the target's onViewClicked. The binding keeps the target and those two clicked views
 * so that unbind can null every field, detach both listeners and drop the target. Unbind can
 * succeed only once after construction.
 */
package com.brirador.wygljava.house;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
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
import com.brirador.delegate.widget.navigation.NavigationBar;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.widget.CheckAllBox;

/**
 * T is the activity type being bound, so a subclass of CheckHouseRoomActivity can use this
 * binding.
 */
public class CheckHouseRoomActivity_ViewBinding<T extends CheckHouseRoomActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its listener, because the activity has no field for this view.
   */
  private View tvDownloadView;

  private View tvUploadView;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing or the view has the wrong type, so
   * construction fails instead of leaving a null field; each quoted string names the field or
   * method in that error.
   */
  public CheckHouseRoomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvListEmpty = Utils.findRequiredViewAsType(source, R.id.tv_list_empty, "field 'tvListEmpty'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.tvGridEmpty = Utils.findRequiredViewAsType(source, R.id.tv_grid_empty, "field 'tvGridEmpty'", TextView.class);
    target.llOffline = Utils.findRequiredViewAsType(source, R.id.ll_offline, "field 'llOffline'", LinearLayout.class);
    target.tvDownloadCount = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'tvDownloadCount'", TextView.class);
    target.rlDownload = Utils.findRequiredViewAsType(source, R.id.rl_download, "field 'rlDownload'", RelativeLayout.class);
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
    target.tvUploadCount = Utils.findRequiredViewAsType(source, R.id.tv_upload_count, "field 'tvUploadCount'", TextView.class);
    target.cbCheckAll = Utils.findRequiredViewAsType(source, R.id.cb_check_all, "field 'cbCheckAll'", CheckAllBox.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onViewClicked'");
    tvDownloadView = view;
    // DebouncingOnClickListener ignores further clicks until the current click has been handled,
    // so rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both views pass themselves as clicked, so onViewClicked must tell them apart by the
        // view, for example by its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onViewClicked'");
    tvUploadView = view;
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
    // A second call throws here because the first call sets this.target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.listView = null;
    target.tvListEmpty = null;
    target.etSearch = null;
    target.navigationBar = null;
    target.gridView = null;
    target.tvGridEmpty = null;
    target.llOffline = null;
    target.tvDownloadCount = null;
    target.rlDownload = null;
    target.rlUpload = null;
    target.tvUploadCount = null;
    target.cbCheckAll = null;
    target.srlRefresh = null;

    // Clearing the listeners drops the anonymous listeners' references to target, so these views
    // no longer keep the activity reachable.
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;

    // Cleared last so that the guard above detects repeated calls.
    this.target = null;
  }
}
