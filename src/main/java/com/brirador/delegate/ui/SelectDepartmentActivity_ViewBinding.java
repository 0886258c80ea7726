/*
 * Binds the three views that SelectDepartmentActivity uses by looking each one up by id in the
 * source view and writing it into the activity's package-visible fields; unbind clears them again.
 * The lookups are required, so a missing or wrongly typed view fails at bind time and the error
 * names the field.
 */
package com.brirador.delegate.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.R;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.delegate.widget.FolderPathView;

public class SelectDepartmentActivity_ViewBinding<T extends SelectDepartmentActivity> implements Unbinder {

    protected T target;

    public SelectDepartmentActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
        target.fpvIndicator = Utils.findRequiredViewAsType(source, R.id.fpv_indicator, "field 'fpvIndicator'", FolderPathView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws instead of silently succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titleView = null;
        target.recyclerView = null;
        target.fpvIndicator = null;

        this.target = null;
    }

}
