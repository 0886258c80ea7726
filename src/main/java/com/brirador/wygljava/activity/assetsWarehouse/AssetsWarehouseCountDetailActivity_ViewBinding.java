// Generated code from Butter Knife. Do not modify!
package com.brirador.wygljava.activity.assetsWarehouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brirador.wygljava.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up five views by id (a back area, a title text, a search box, a pull-to-refresh list and a
 * cancel text) and assigns them to the target activity's fields; unbind sets those same five back
 * to null.
 */
public class AssetsWarehouseCountDetailActivity_ViewBinding implements Unbinder {
  private AssetsWarehouseCountDetailActivity target;

  @UiThread
  public AssetsWarehouseCountDetailActivity_ViewBinding(AssetsWarehouseCountDetailActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsWarehouseCountDetailActivity_ViewBinding(AssetsWarehouseCountDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong class throws at bind time,
    // naming the quoted field, rather than leaving the field null for later code to trip on.
    target.lnlTopBack = Utils.findRequiredViewAsType(source, R.id.lnlTopBack, "field 'lnlTopBack'", LinearLayout.class);
    target.txvTopTitle = Utils.findRequiredViewAsType(source, R.id.txvTopTitle, "field 'txvTopTitle'", TextView.class);
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
    target.rvCountDetail = Utils.findRequiredViewAsType(source, R.id.rv_count_detail, "field 'rvCountDetail'", PullToRefreshListView.class);
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsWarehouseCountDetailActivity target = this.target;
    // The stored target doubles as a flag: null means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, then each field is cleared in the same order it was bound.
    this.target = null;

    target.lnlTopBack = null;
    target.txvTopTitle = null;
    target.searchContent = null;
    target.rvCountDetail = null;
    target.searchCancel = null;
  }
}
