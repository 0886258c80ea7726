/*
 * A clickable text-and-arrow row whose checked state flips on each click; while checked, the arrow
 * is turned 180 degrees and the text is marked selected.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;

/**
 * 带下拉箭头的文字按钮：点击切换选中状态并通知 OnCheckChangeListener
 */
public class CustomToggleButton extends LinearLayout {
    private final TextView textView;
    private final View arrow;
    private boolean checked;
    private OnCheckChangeListener listener;

    public CustomToggleButton(Context context) {
        this(context, null);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.basic_custom_toggle_button, this);
        textView = (TextView) findViewById(R.id.tv_toggle_text);
        arrow = findViewById(R.id.iv_toggle_arrow);
        // Set through super in the constructor; a later setOnClickListener call from outside
        // replaces this toggling listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public TextView getTextView() {
        return textView;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 状态改变时通知监听
     */
    public void setChecked(boolean checked) {
        // Setting the current state returns early, so the listener fires only on a real change.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        arrow.setRotation(checked ? 180 : 0);
        textView.setSelected(checked);
        if (listener != null) {
            listener.changed(checked);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckChangeListener {
        void changed(boolean check);
    }
}
