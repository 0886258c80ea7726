/*
 * Connects a HouseVisitActivity to its layout. It finds each required view inside source, casts it
 * into the activity's field, and routes clicks and editor actions to onViewClicked and
 * onEditorAction. The views that get listeners are also kept in fields so unbind can detach them.
 * unbind then clears every bound field and the target, and a second call throws
 * IllegalStateException.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

public class HouseVisitActivity_ViewBinding<T extends HouseVisitActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Views that carry listeners, kept only so unbind can remove those listeners.
   */
  private View view2131234154;

  private View view2131234152;

  private View view2131231878;

  public HouseVisitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.lvResident = Utils.findRequiredViewAsType(source, R.id.lv_resident, "field 'lvResident'", PullToRefreshListView.class);
    target.filterSliderView = Utils.findRequiredViewAsType(source, R.id.filterSliderView, "field 'filterSliderView'", FilterSliderView.class);
    // drawerLayout is looked up through the R class of com.brirador.wygl.mingde, the same one the
    // activity imports.
    target.drawerLayout = Utils.findRequiredViewAsType(source, com.brirador.wygl.mingde.R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search_content, "field 'tvSearchContent', method 'onViewClicked', and method 'onEditorAction'");
    target.tvSearchContent = Utils.castView(view, R.id.tv_search_content, "field 'tvSearchContent'", EditText.class);
    view2131234154 = view;
    // The search box gets both a debounced click listener and an editor action listener, so a tap
    // and a keyboard action reach different activity methods.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The activity's return value is passed back, so its true marks the action as consumed.
        return target.onEditorAction(v, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onViewClicked'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    view2131234152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_type is not stored in an activity field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_type, "method 'onViewClicked'");
    view2131231878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checked before anything is cleared, so a second call throws instead of working on views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleView = null;
    target.lvResident = null;
    target.filterSliderView = null;
    target.drawerLayout = null;
    target.tvSearchContent = null;
    target.tvSearchCancel = null;

    // Listeners are removed from the kept views so those views no longer call into the activity
    // after unbind.
    view2131234154.setOnClickListener(null);
    ((TextView) view2131234154).setOnEditorActionListener(null);
    view2131234154 = null;
    view2131234152.setOnClickListener(null);
    view2131234152 = null;
    view2131231878.setOnClickListener(null);
    view2131231878 = null;

    this.target = null;
  }
}
