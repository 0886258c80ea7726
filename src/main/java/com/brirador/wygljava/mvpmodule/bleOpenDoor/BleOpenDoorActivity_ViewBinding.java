/*
 * Connects BleOpenDoorActivity to its layout by looking up the title view, wave view, icon and
 * text by ID and assigning them to the activity's fields. Clicks on the wave view call the
 * activity's onViewClicked. unbind nulls those four fields and removes the click listener, and it
 * throws IllegalStateException on a second call.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.WaterWaveView;
import com.brirador.wygljava.R;

public class BleOpenDoorActivity_ViewBinding<T extends BleOpenDoorActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the activity's wvOpenDoor field has been
   * nulled.
   */
  private View boundWvOpenDoorView;

  public BleOpenDoorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    view = Utils.findRequiredView(source, R.id.wv_open_door, "field 'wvOpenDoor' and method 'onViewClicked'");
    target.wvOpenDoor = Utils.castView(view, R.id.wv_open_door, "field 'wvOpenDoor'", WaterWaveView.class);
    boundWvOpenDoorView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap starts a single
    // openDoor call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.ivOpenDoor = Utils.findRequiredViewAsType(source, R.id.iv_open_door, "field 'ivOpenDoor'", ImageView.class);
    target.tvOpenDoor = Utils.findRequiredViewAsType(source, R.id.tv_open_door, "field 'tvOpenDoor'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.wvOpenDoor = null;
    target.ivOpenDoor = null;
    target.tvOpenDoor = null;

    // Detaching the listener stops a late click from reaching an activity whose fields are now
    // null.
    boundWvOpenDoorView.setOnClickListener(null);
    boundWvOpenDoorView = null;

    this.target = null;
  }
}
