/*
 * Fills the fragment's seven annotated view fields from the inflated layout and nulls them again
 * on unbind. Each view is looked up by id and checked against the field's type, and lookups fail
 * at once if the layout lacks a view.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderView;

public class WaitCountPlanFragment_ViewBinding<T extends WaitCountPlanFragment> implements Unbinder {
    protected T target;

    public WaitCountPlanFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has another type, naming the field in the
        // message.
        target.rvWaitCount = Utils.findRequiredViewAsType(source, R.id.rv_wait_count, "field 'rvWaitCount'", PullToRefreshListView.class);
        target.emptyTxt = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'emptyTxt'", TextView.class);
        target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
        target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        target.filterSliderView = Utils.findRequiredViewAsType(source, R.id.filterSliderView, "field 'filterSliderView'", FilterSliderView.class);
        // The drawer id comes from the mingde R class, matching the fragment's annotation.
        target.drawerLayout = Utils.findRequiredViewAsType(source, com.brirador.wygl.mingde.R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvWaitCount = null;
        target.emptyTxt = null;
        target.searchContent = null;
        target.searchCancel = null;
        target.ivType = null;
        target.filterSliderView = null;
        target.drawerLayout = null;

        // Dropping the target marks this binding as used up.
        this.target = null;
    }
}
