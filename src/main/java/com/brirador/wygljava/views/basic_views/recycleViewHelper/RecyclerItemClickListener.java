/*
 * Turns touches on a RecyclerView into item taps and long presses: each intercepted event is fed
 * to a GestureDetector, whose callbacks find the child under the touch and report it with its
 * adapter position.
 */
package com.brirador.wygljava.views.basic_views.recycleViewHelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的单击、长按
 */
public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final OnItemClickListener listener;
    /**
     * Set from each intercepted event before the detector sees it, so the gesture callbacks below
     * always find it set.
     */
    private RecyclerView recyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A touch on empty space between or after rows has no child and is ignored.
                if (child != null) {
                    RecyclerItemClickListener.this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerItemClickListener.this.listener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
        // Returning false never takes the event stream away from the RecyclerView, so scrolling
        // and child clicks keep working alongside.
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
