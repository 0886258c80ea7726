/*
 * Butter Knife binding for CheckHouseMarkProblemLocationActivity. The constructor assigns the
 * title view, a page-label TextView and a ViewPager from the source view to the activity's fields.
 * unbind clears the same three fields.
 */
package com.brirador.wygljava.house;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

/**
 * Butter Knife binding of CheckHouseMarkProblemLocationActivity: looks up its bound views.
 */
public class CheckHouseMarkProblemLocationActivity_ViewBinding<T extends CheckHouseMarkProblemLocationActivity> implements Unbinder {
  protected T target;

  public CheckHouseMarkProblemLocationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup checks both the id and the declared class, and fails with the named field if
    // either does not match the layout.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since target is set to null as the last step of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvPage = null;
    target.viewPager = null;

    this.target = null;
  }
}
