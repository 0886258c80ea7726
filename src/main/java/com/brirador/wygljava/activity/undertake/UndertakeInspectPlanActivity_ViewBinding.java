/*
 * Butter Knife binder: the constructor finds the title and recycler views under the given root and
 * stores them in the activity's @BindView fields, and unbind sets them back to null.
 */
package com.brirador.wygljava.activity.undertake;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class UndertakeInspectPlanActivity_ViewBinding<T extends UndertakeInspectPlanActivity> implements Unbinder {
    protected T target;

    public UndertakeInspectPlanActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is absent or the view has another type; the quoted text names the field
        // in that error.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.recyclerView = null;

        this.target = null;
    }
}
