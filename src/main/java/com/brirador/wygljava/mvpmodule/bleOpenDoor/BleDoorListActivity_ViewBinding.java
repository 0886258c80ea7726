/*
 * Connects BleDoorListActivity to its layout by looking up the title view and the door list by ID
 * and assigning them to the activity's fields. It also forwards list item clicks to the activity's
 * onItemClick. unbind reverses this by clearing both fields and the listener, and it throws if
 * called again.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class BleDoorListActivity_ViewBinding<T extends BleDoorListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the activity's lvDoor field has been
   * nulled.
   */
  private View boundLvDoorView;

  public BleDoorListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    // A missing view makes this lookup fail, and the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.lv_door, "field 'lvDoor' and method 'onItemClick'");
    target.lvDoor = Utils.castView(view, R.id.lv_door, "field 'lvDoor'", ListView.class);
    boundLvDoorView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.lvDoor = null;

    ((AdapterView<?>) boundLvDoorView).setOnItemClickListener(null);
    boundLvDoorView = null;

    this.target = null;
  }
}
