/*
 * Butter Knife binding for CheckHouseSelectParamActivity. The constructor looks up the title view,
 * pull-to-refresh list, empty-text label and search field by id and assigns them to the activity.
 * findRequiredViewAsType fails, naming the field, when a view is missing or has another type.
 * unbind clears those fields again and can run only once.
 */
package com.brirador.wygljava.house;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Butter Knife binding of CheckHouseSelectParamActivity: looks up its bound views.
 */
public class CheckHouseSelectParamActivity_ViewBinding<T extends CheckHouseSelectParamActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null so that a second unbind throws.
   */
  protected T target;

  public CheckHouseSelectParamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields leaves the activity holding none of the bound views after unbinding.
    target.titleView = null;
    target.listView = null;
    target.tvEmpty = null;
    target.etSearch = null;

    this.target = null;
  }
}
