/*
 * Binds three views found in a source View into the fields of a NeedToDoGXFragment when
 * constructed, and clears those fields again on unbind.
 */
package com.brirador.wygljava.fragment.NewUI201801;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.wygljava.R;

public class NeedToDoGXFragment_ViewBinding<T extends NeedToDoGXFragment> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected and
     * rejected.
     */
    protected T target;

    public NeedToDoGXFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source, naming the field in the message;
        // the typed lookups also check the view's class.
        target.statusView = Utils.findRequiredView(source, R.id.status_view, "field 'statusView'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.statusView = null;
        target.tvTitle = null;
        target.recyclerView = null;

        this.target = null;
    }
}
