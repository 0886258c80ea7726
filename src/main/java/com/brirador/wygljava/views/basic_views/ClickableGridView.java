/*
 * Adds a callback for taps that land where no cell is, on top of FullSizeGridView's behaviour.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;

/**
 * 展开全部行的GridView，点击到空白处（没有格子的位置）时通知 OnTouchBlankPositionListener
 */
public class ClickableGridView extends FullSizeGridView {
    private OnTouchBlankPositionListener listener;

    public ClickableGridView(Context context) {
        super(context);
    }

    public ClickableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up event is checked, so down and move events still reach the grid; when
        // the point maps to no cell the event is consumed and the grid's own handling is skipped.
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION) {
            listener.onTouchBlank(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }
}
