/*
 * Copies the online item activity's title view, list view and empty-state text view from the
 * source view into its fields, and sets them back to null on unbind.
 */
package com.brirador.wygljava.activity.quality;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class QualityOnlineItemActivity_ViewBinding implements Unbinder {
  private QualityOnlineItemActivity target;

  @UiThread
  public QualityOnlineItemActivity_ViewBinding(QualityOnlineItemActivity target, View source) {
    this.target = target;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  /**
   * CallSuper obliges any overriding unbind to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    QualityOnlineItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, and the local copy keeps the target
    // reachable for those writes; a second call still throws at the check above.
    this.target = null;
    target.titleView = null;
    target.listView = null;
    target.tvEmpty = null;
  }
}
