/*
 * Butter Knife binding for CheckHouseRectifyActivity. It binds a title, two XRecyclerViews, a
 * search box and two download text views into the activity's fields. unbind nulls all six fields
 * and drops the target.
 */
package com.brirador.wygljava.house;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Butter Knife binding of CheckHouseRectifyActivity: looks up its bound views.
 */
public class CheckHouseRectifyActivity_ViewBinding<T extends CheckHouseRectifyActivity> implements Unbinder {
  protected T target;

  public CheckHouseRectifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    // Two separate XRecyclerViews are bound, under recycler_view_building and recycler_view_house;
    // each id must match that type or the lookup throws.
    target.recyclerViewBuilding = Utils.findRequiredViewAsType(source, R.id.recycler_view_building, "field 'recyclerViewBuilding'", XRecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.recyclerViewHouse = Utils.findRequiredViewAsType(source, R.id.recycler_view_house, "field 'recyclerViewHouse'", XRecyclerView.class);
    // The download label and its count are separate TextViews with separate ids, so the activity
    // sets them on its own.
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.tvDownloadCount = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'tvDownloadCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.recyclerViewBuilding = null;
    target.etSearch = null;
    target.recyclerViewHouse = null;
    target.tvDownload = null;
    target.tvDownloadCount = null;

    this.target = null;
  }
}
