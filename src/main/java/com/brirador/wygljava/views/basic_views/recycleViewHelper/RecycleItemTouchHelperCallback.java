/*
 * Adapts ItemTouchHelper drag and swipe gestures to a listener: drags report the from and to
 * adapter positions, and a left swipe reports the swiped position.
 */
package com.brirador.wygljava.views.basic_views.recycleViewHelper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖动排序、左滑删除（ItemTouchHelper 的回调）
 */
public class RecycleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final onMoveAndSwipedListener listener;

    public RecycleItemTouchHelperCallback(Context context, onMoveAndSwipedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids can drag an item in all four directions; any other layout manager only up and
        // down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Only a left swipe dismisses an item.
        return makeMovementFlags(dragFlags, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The listener's result tells ItemTouchHelper whether the move took place.
        return listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The listener has to remove the item at this position and notify the adapter itself.
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    public interface onMoveAndSwipedListener {
        boolean onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);
    }
}
