/*
 * A GridLayout that keeps its RadioButtons mutually exclusive, including buttons inside nested
 * groups. Each added button gets one shared listener, and checking a button walks the whole tree
 * to uncheck the rest. The chosen id is stored in checkedId and returned by
 * getCheckedRadioButtonId.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.RadioButton;

/**
 * 按网格排列的单选组：其中（含嵌套）的 RadioButton 互斥，check(-1) 取消选择
 */
public class GridRadioGroup extends GridLayout {
    private int checkedId = -1;

    /**
     * Only reacts when a button turns on, so the false callbacks caused by check unchecking the
     * others are ignored and cause no loop.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public GridRadioGroup(Context context) {
        super(context);
    }

    public GridRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every addView overload ends here, so each child is hooked whether it comes from XML or
        // from code.
        super.addView(child, index, params);
        listen(child);
    }

    /**
     * Only buttons present at the time of adding are hooked; buttons added later to a nested group
     * are not. The shared listener replaces any checked-change listener the button already had.
     */
    private void listen(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listen(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void check(int id) {
        checkedId = id;
        setChecked(this, id);
    }

    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }
}
