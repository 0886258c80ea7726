/*
 * Connects the filter fragment to its layout: it finds the two date TextViews, assigns them to the
 * fragment's fields, and routes their clicks to onViewClicked. unbind reverses every assignment so
 * the fragment holds no views afterwards.
 */
package com.brirador.wygljava.activity.equip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class EquipMaintainPlanFilterFragment_ViewBinding<T extends EquipMaintainPlanFilterFragment> implements Unbinder {
  protected T target;

  private View beginDateView;

  private View endDateView;

  public EquipMaintainPlanFilterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.tv_begin_date, "field 'tvBeginDate' and method 'onViewClicked'");
    target.tvBeginDate = Utils.castView(view, R.id.tv_begin_date, "field 'tvBeginDate'", TextView.class);
    beginDateView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    endDateView = view;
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
    // A null target means unbind already ran, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBeginDate = null;
    target.tvEndDate = null;

    // Detaches the listeners, which hold the fragment, before dropping the view references.
    beginDateView.setOnClickListener(null);
    beginDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;

    this.target = null;
  }
}
