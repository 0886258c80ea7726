/*
 * Wraps NumberPicker to choose from a list of PickerViewType items, showing each item's menuName
 * and mapping the picker value back to the item at that index.
 */
package com.brirador.rcwz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.brirador.rcwz.bean.PickerViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：显示选项名称，选中项为 PickerViewType
 */
public class PickerScrollView extends NumberPicker {
    private final List<PickerViewType> mData = new ArrayList<>();

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<PickerViewType> data) {
        mData.clear();
        mData.addAll(data);
        String[] names = new String[mData.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mData.get(i).menuName;
        }
        // Displayed values are cleared before the range changes so the old names array is not
        // checked against the new bounds. An empty list leaves the range at 0 to 0 with no names,
        // and getSelected then returns null.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, names.length - 1));
        setDisplayedValues(names.length == 0 ? null : names);
    }

    public void setSelected(int position) {
        setValue(position);
    }

    public PickerViewType getSelected() {
        return mData.isEmpty() ? null : mData.get(getValue());
    }
}
