/*
 * A LinearLayoutManager that reports it cannot scroll vertically, so the list does not scroll
 * itself and vertical drags are left to an outer scrolling container.
 */
package com.brirador.wygljava.views.basic_views.recycleViewHelper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 不能纵向滚动的列表布局（列表放在外层滚动容器中）
 */
public class DisableScrollLinearLayoutManager extends LinearLayoutManager {
    public DisableScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
