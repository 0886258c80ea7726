/*
 * Binds the four views that MaterialReceiveActivity marks with @BindView, looking each up by id
 * under a source view that defaults to the window's decor view, and nulls them on unbind. A second
 * unbind throws IllegalStateException because target is cleared first.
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
import com.brirador.rcwz.widget.indicator.ViewPagerIndicator;

public class MaterialReceiveActivity_ViewBinding implements Unbinder {
  private MaterialReceiveActivity target;

  @UiThread
  public MaterialReceiveActivity_ViewBinding(MaterialReceiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialReceiveActivity_ViewBinding(MaterialReceiveActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is absent or the view's type
    // differs.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'vpIndicator'", ViewPagerIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialReceiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.etSearch = null;
    target.vpIndicator = null;
    target.viewPager = null;
  }
}
