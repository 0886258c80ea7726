/*
 * Builds a horizontal row of RadioButtons from a name array and reports the checked button by its
 * index instead of its view ID. addButton creates the buttons and installs the translating
 * listener, setButtonLayoutParams then sizes the buttons already added, and setChecked selects by
 * index.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 横排的单选按钮组，选中时回调按钮位置
 */
public class CustomRadioGroup extends RadioGroup {
    /**
     * This OnCheckedChangeListener hides RadioGroup's nested interface of the same name, which is
     * why the inner listener below names the RadioGroup type.
     */
    private OnCheckedChangeListener listener;

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按 names 加入按钮；textColor 为文字颜色，buttonDrawable 为 -1 时不显示圆点，background 为背景
     */
    public void addButton(String[] names, int textSizeSp, int textColor, int buttonDrawable, int background) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Each button needs a unique ID because RadioGroup tracks and checks its selection by
            // ID.
            button.setId(View.generateViewId());
            button.setText(names[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            button.setTextColor(textColor);
            button.setGravity(android.view.Gravity.CENTER);
            if (buttonDrawable == -1) {
                button.setButtonDrawable(null);
            } else {
                button.setButtonDrawable(buttonDrawable);
            }
            button.setBackgroundResource(background);
            addView(button);
        }
        super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // NO_ID arrives when the selection is cleared and is not reported; the position
                // counts every child, so buttons from an earlier addButton call shift it.
                if (listener != null && checkedId != View.NO_ID) {
                    listener.onCheckedChanged(indexOfChild(findViewById(checkedId)));
                }
            }
        });
    }

    /**
     * 每个按钮的宽、高（dp，宽为负数时按 LayoutParams 常量）与间距（dp）
     */
    public void setButtonLayoutParams(int width, int heightDp, int marginDp) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width < 0 ? 0 : (int) (width * density), (int) (heightDp * density), width < 0 ? 1 : 0);
            params.setMargins((int) (marginDp * density), 0, (int) (marginDp * density), 0);
            getChildAt(i).setLayoutParams(params);
        }
    }

    public void setChecked(int position) {
        if (position >= 0 && position < getChildCount()) {
            check(getChildAt(position).getId());
        }
    }

    public void setOnCheckedChangeListenerReturnPosition(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position);
    }
}
