/*
 * A GridLayoutManager with vertical scrolling turned off, for grids placed inside an outer
 * scrolling container.
 */
package com.brirador.wygljava.views.basic_views.recycleViewHelper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 全部展开的网格布局（放在外层滚动容器中，自身不滚动）
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Auto-measure lets the RecyclerView size itself to all its rows.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
