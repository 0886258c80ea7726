/*
 * Connects the fragment's view fields to views in the inflated layout, and releases them again.
 * The constructor looks up each required id and casts it to the field's type. unbind sets those
 * fields to null and drops the target, so a second unbind throws IllegalStateException. The fields
 * it assigns are the ones the fragment marks with @BindView.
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

public class MoneyCountFragment_ViewBinding<T extends MoneyCountFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind; unbind uses null here to detect a repeated call.
     */
    protected T target;

    public MoneyCountFragment_ViewBinding(T target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType fails if the id is missing from the layout or has a
        // different type; the quoted field name is used in that error message.
        target.rvMoneyCount = Utils.findRequiredViewAsType(source, R.id.rv_money_count, "field 'rvMoneyCount'", PullToRefreshListView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        // This id resolves through com.brirador.wygl.mingde.R, the same R the fragment uses for
        // drawerLayout.
        target.drawerLayout = Utils.findRequiredViewAsType(source, com.brirador.wygl.mingde.R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.filterSliderView = Utils.findRequiredViewAsType(source, R.id.filterSliderView, "field 'filterSliderView'", FilterSliderView.class);
        target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
        target.emptyTxt = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'emptyTxt'", TextView.class);
        target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvMoneyCount = null;
        target.ivType = null;
        target.drawerLayout = null;
        target.filterSliderView = null;
        target.searchContent = null;
        target.emptyTxt = null;
        target.searchCancel = null;

        // Dropping the reference keeps the binding from holding the fragment after its view is
        // destroyed.
        this.target = null;
    }
}
