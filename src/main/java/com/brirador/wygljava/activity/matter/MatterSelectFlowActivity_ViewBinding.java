/*
 * Assigns the flow-picker activity's title, folder-path and list views from its layout, and nulls
 * them again in unbind. Each lookup throws if its ID is absent or the view has another class.
 */
package com.brirador.wygljava.activity.matter;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.FolderPathView;
import com.brirador.wygljava.R;

/**
 * Assigns the activity's annotated view fields from the layout.
 */
public class MatterSelectFlowActivity_ViewBinding<T extends MatterSelectFlowActivity> implements Unbinder {
  protected T target;

  /**
   * The target is kept so that unbind can reach the same fields later.
   */
  public MatterSelectFlowActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.folderPath = Utils.findRequiredViewAsType(source, R.id.folder_path, "field 'folderPath'", FolderPathView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.folderPath = null;
    target.listView = null;

    this.target = null;
  }
}
