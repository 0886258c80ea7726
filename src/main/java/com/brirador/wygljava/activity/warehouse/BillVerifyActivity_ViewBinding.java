// Generated code from Butter Knife. Do not modify!
package com.brirador.wygljava.activity.warehouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.brirador.delegate.widget.CommonTitleView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.wygljava.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects BillVerifyActivity's title, search box, cancel text, pull-to-refresh list and empty
 * label to views found by ID, and releases them again on unbind.
 */
public class BillVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to reject a second unbind.
   */
  private BillVerifyActivity target;

  @UiThread
  public BillVerifyActivity_ViewBinding(BillVerifyActivity target) {
    // Searches the whole window through the decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillVerifyActivity_ViewBinding(BillVerifyActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in the error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind throws instead of running again.
    this.target = null;

    target.titleView = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.listView = null;
    target.tvEmpty = null;
  }
}
