/*
 * Butter Knife binding for CheckHouseMenuActivity. It assigns the title view and a ListView from
 * the source view to the activity. unbind nulls both fields and the target.
 */
package com.brirador.wygljava.house;

import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

/**
 * Butter Knife binding of CheckHouseMenuActivity: looks up its bound views.
 */
public class CheckHouseMenuActivity_ViewBinding<T extends CheckHouseMenuActivity> implements Unbinder {
  protected T target;

  public CheckHouseMenuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind is called twice, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.listView = null;

    this.target = null;
  }
}
