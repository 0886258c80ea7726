/*
 * Connects the views of SelectEquipActivity to its fields and routes taps on the search text to
 * onViewClicked; unbind undoes both steps and clears the target.
 */
package com.brirador.wygljava.activity.service;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

public class SelectEquipActivity_ViewBinding<T extends SelectEquipActivity> implements Unbinder {
    protected T target;

    private View tvSearchClickView;

    public SelectEquipActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws an exception that names the field if the view is missing or has the
        // wrong type, so the layout must contain all five ids.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HomeTitleBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        View tvSearchView = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(tvSearchView, R.id.tv_search, "field 'tvSearch'", TextView.class);
        // The view is kept so that unbind can remove its listener.
        tvSearchClickView = tvSearchView;
        // The debouncing listener filters out rapid repeated clicks, so a double tap does not
        // start two searches.
        tvSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.listView = null;
        target.searchView = null;
        target.tvEmpty = null;
        target.tvSearch = null;

        tvSearchClickView.setOnClickListener(null);
        tvSearchClickView = null;

        this.target = null;
    }
}
