/*
 * Wires the activity's two view fields to the views with ids title_view and recycler_view. It
 * fails at bind time through findRequiredViewAsType when either view is absent or of another type,
 * and unbind sets both fields back to null.
 */
package com.brirador.rcwz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brirador.rcwz.R;
import com.brirador.rcwz.widget.CommonTitleView;

public class WZMainActivity_ViewBinding implements Unbinder {
    private WZMainActivity target;

    @UiThread
    public WZMainActivity_ViewBinding(WZMainActivity target) {
        // Searches the activity's whole window decor view for the two ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WZMainActivity_ViewBinding(WZMainActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", CommonTitleView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WZMainActivity target = this.target;
        // Unbinding happens once, because target is cleared below and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.recyclerView = null;
    }
}
