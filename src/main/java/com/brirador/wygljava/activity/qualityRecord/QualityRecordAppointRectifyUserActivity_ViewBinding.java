/*
 * Binds the activity's title, list, select-all box and count label to their layout views. It also
 * routes clicks on the two specify buttons to onViewClicked through debouncing listeners. unbind
 * reverses all of this and can be called only once.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class QualityRecordAppointRectifyUserActivity_ViewBinding<T extends QualityRecordAppointRectifyUserActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View view2131234180;

  private View view2131234181;

  public QualityRecordAppointRectifyUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.cbSpecifyCount = Utils.findRequiredViewAsType(source, R.id.cb_specify_count, "field 'cbSpecifyCount'", CheckBox.class);
    target.tvSpecifyCount = Utils.findRequiredViewAsType(source, R.id.tv_specify_count, "field 'tvSpecifyCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_specify_all, "method 'onViewClicked'");
    view2131234180 = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes right after another, so a
    // double tap does not open the user picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_specify_checked, "method 'onViewClicked'");
    view2131234181 = view;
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
    // A second call to unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.listView = null;
    target.cbSpecifyCount = null;
    target.tvSpecifyCount = null;

    // Removing the listeners drops their references to target, so the activity is no longer held
    // through these views.
    view2131234180.setOnClickListener(null);
    view2131234180 = null;
    view2131234181.setOnClickListener(null);
    view2131234181 = null;

    this.target = null;
  }
}
