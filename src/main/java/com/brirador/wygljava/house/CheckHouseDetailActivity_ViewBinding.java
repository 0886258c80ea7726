/*
 * Butter Knife binding for CheckHouseDetailActivity. The constructor finds the title view, page
 * indicator and ViewPager in the source view and assigns them to the activity's fields. unbind
 * nulls those three fields and the stored target.
 */
package com.brirador.wygljava.house;

import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.indicator.ViewPagerIndicator;
import com.brirador.wygljava.R;

/**
 * Butter Knife binding of CheckHouseDetailActivity: looks up its bound views.
 */
public class CheckHouseDetailActivity_ViewBinding<T extends CheckHouseDetailActivity> implements Unbinder {
  protected T target;

  public CheckHouseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ViewPagerIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.indicator = null;
    target.viewPager = null;

    this.target = null;
  }
}
