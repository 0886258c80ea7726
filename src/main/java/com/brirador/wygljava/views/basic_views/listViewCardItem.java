/*
 * A LinearLayout row for card-style lists that picks a rounded background from its place in the
 * list.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brirador.wygljava.R;

/**
 * 卡片式列表行：按在列表中的位置取上、中、下或单独的圆角背景
 */
public class listViewCardItem extends LinearLayout {
    public listViewCardItem(Context context) {
        super(context);
    }

    public listViewCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A count of 1 or less is checked first and gives the single card, so position 0 of a one-row
     * list is single, not top; with count 3, positions 0, 1 and 2 get top, middle and bottom.
     */
    public void setBackgroundByPosition(int position, int count) {
        if (count <= 1) {
            setBackgroundResource(R.drawable.basic_card_single);
        } else if (position == 0) {
            setBackgroundResource(R.drawable.basic_card_top);
        } else if (position == count - 1) {
            setBackgroundResource(R.drawable.basic_card_bottom);
        } else {
            setBackgroundResource(R.drawable.basic_card_middle);
        }
    }
}
