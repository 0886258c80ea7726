/*
 * Butter Knife binder that writes the title and list views found in the layout into the activity's
 * fields and clears them again. The constructor binds, and unbind releases the target.
 */
package com.brirador.wygljava.activity.undertake;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;

public class UndertakeProblemListActivity_ViewBinding<T extends UndertakeProblemListActivity> implements Unbinder {
    protected T target;

    public UndertakeProblemListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the view is missing or has the wrong
        // type, so a layout without these ids cannot bind.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.recyclerView = null;
    }
}
