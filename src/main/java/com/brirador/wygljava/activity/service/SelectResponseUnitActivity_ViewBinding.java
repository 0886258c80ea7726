/*
 * Binds the views of SelectResponseUnitActivity to its fields and routes search taps to
 * onViewClicked; unbind reverses every step, and a second call throws.
 */
package com.brirador.wygljava.activity.service;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.SearchView;

public class SelectResponseUnitActivity_ViewBinding<T extends SelectResponseUnitActivity> implements Unbinder {
    protected T target;

    private View tvSearchClickView;

    public SelectResponseUnitActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", HomeTitleBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        // tv_search has no field in the activity, only the click handler, so the view is held here
        // for unbind.
        tvSearchClickView = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        // The debouncing listener filters out rapid repeated clicks, so one quick double tap sends
        // one request.
        tvSearchClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.listView = null;
        target.tvEmpty = null;
        target.searchView = null;

        // Removing the listener drops the activity reference that the anonymous listener captured
        // through target.
        tvSearchClickView.setOnClickListener(null);
        tvSearchClickView = null;

        this.target = null;
    }
}
