/*
 * A horizontal number stepper that keeps an integer between a minimum and an optional maximum,
 * with a minus button, an editable number field and a plus button inflated from a layout. The
 * constructor reads styled attributes into fields, onFinishInflate builds the child views from
 * those fields, and onAttachedToWindow wires the listeners, so the views must exist before the
 * view is attached. Button clicks and loss of focus go through checkValue, which clamps the value,
 * rewrites the field and notifies the listener. Typing in the field clamps without notifying. The
 * isFromMenu flag, shared by checkValue and the text watcher, makes the watcher skip the text
 * change that checkValue itself causes.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirador.delegate.R;

/**
 * Description : 一个带增减功能的符合组件
 */

public class AddAndSubtractView extends LinearLayout {
    /**
     * Set by checkValue just before it writes the field, and cleared by the text watcher on the
     * next change, so that self-made edit is not parsed and clamped again.
     */
    private boolean isFromMenu;
    private int mValue;
    private ViewGroup mContainer;
    private EditText etNumber;
    private ImageView ivAddMenu;
    private ImageView ivSubtractMenu;
    private OnNumberUpdateListener onNumberUpdateListener;
    /**
     * Upper bound, applied only when above zero; 0 or a negative value leaves the count unbounded
     * above.
     */
    private int mMaxNum;
    /**
     * Lower bound, always applied; it is also the fallback value whenever the field cannot be
     * parsed as an integer.
     */
    private int mMinNum;
    /**
     * -1 means no icon attribute was given, so the layout's own image is kept.
     */
    private int mAddIcon;
    private int mSubtractIcon;
    private int mTextColor = 0xFF000000;
    /**
     * Holds pixels when read from the attribute; the default 14 is also applied as pixels in
     * onFinishInflate.
     */
    private float mTextSize = 14;
    //-1 表示未设置左右按钮宽度，沿用布局中的宽度
    private int mMenuWidth = -1;

    public AddAndSubtractView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddAndSubtractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxNum = 100;
        mMinNum = 0;
        mAddIcon = -1;
        mSubtractIcon = -1;
        setOrientation(HORIZONTAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddAndSubtractView);
        if (typedArray.hasValue(R.styleable.AddAndSubtractView_asAddIcon)) {
            mAddIcon = typedArray.getResourceId(R.styleable.AddAndSubtractView_asAddIcon, mAddIcon);
        }
        if (typedArray.hasValue(R.styleable.AddAndSubtractView_asSubtractIcon)) {
            mSubtractIcon = typedArray.getResourceId(R.styleable.AddAndSubtractView_asSubtractIcon, mSubtractIcon);
        }

        if (typedArray.hasValue(R.styleable.AddAndSubtractView_android_text)) {
            String valueStr = typedArray.getString(R.styleable.AddAndSubtractView_android_text);
            try {
                // Text that is not an integer leaves mValue at 0; the starting value is not
                // clamped until the first checkValue call.
                mValue = Integer.valueOf(valueStr);
            } catch (Exception e) {
            }
        }
        //设置文字大小
        mTextSize = typedArray.getDimension(R.styleable.AddAndSubtractView_android_textSize, mTextSize);

        mTextColor = typedArray.getColor(R.styleable.AddAndSubtractView_android_textColor, mTextColor);
        mMaxNum = typedArray.getInt(R.styleable.AddAndSubtractView_asMaxNum, mMaxNum);
        mMinNum = typedArray.getInt(R.styleable.AddAndSubtractView_asMinNum, mMinNum);

        //设置左右按钮大小
        mMenuWidth = typedArray.getDimensionPixelSize(R.styleable.AddAndSubtractView_asMenuWidth, mMenuWidth);

        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without attaching, so it is added as a single child only after all attribute
        // values are applied to it.
        mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wz_layout_add_and_subtract, this, false);
        ivAddMenu = mContainer.findViewById(R.id.iv_menu_add);
        ivSubtractMenu = mContainer.findViewById(R.id.iv_menu_down);
        etNumber = mContainer.findViewById(R.id.et_value);

        //重新设置左右按钮大小
        if (mMenuWidth != -1) {
            // The cast needs both buttons to sit inside a LinearLayout in the inflated layout.
            LayoutParams layoutParamsAdd = (LayoutParams) ivAddMenu.getLayoutParams();
            layoutParamsAdd.width = mMenuWidth;
            ivAddMenu.setLayoutParams(layoutParamsAdd);
            LayoutParams layoutParamsSub = (LayoutParams) ivSubtractMenu.getLayoutParams();
            layoutParamsSub.width = mMenuWidth;
            ivSubtractMenu.setLayoutParams(layoutParamsSub);
        }

        if (mAddIcon != -1) {
            ivAddMenu.setImageResource(mAddIcon);
        }
        if (mSubtractIcon != -1) {
            ivSubtractMenu.setImageResource(mSubtractIcon);
        }
        etNumber.setText(mValue + "");
        etNumber.setTextColor(mTextColor);
        // Unit 0 is COMPLEX_UNIT_PX, which matches the pixel value that getDimension returned.
        etNumber.setTextSize(0,mTextSize);
        addView(mContainer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are added here, not at inflation, so the text set in onFinishInflate does not
        // reach the watcher.
        initListener();
    }

    private void initListener() {
        ivSubtractMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int result = mValue - 1;
                setValue(result, true);
            }
        });

        ivAddMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with max 100 and value 100, a plus click computes 101, checkValue
                // clamps it back to 100 and still notifies the listener.
                int result = mValue + 1;
                setValue(result, true);
            }
        });

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isFromMenu) {
                    isFromMenu = false;
                    return;
                }
                try {
                    int tempNum = Integer.valueOf(s.toString().trim());
                    //相等说明没有改变
                    if (tempNum == mValue) {
                        return;
                    }
                    // Typed values are clamped and written back at once, but the listener is not
                    // told until focus leaves the field.
                    checkValue(tempNum, false);
                } catch (Exception e) {
                    // A parse failure, such as on an emptied field, resets the value to the
                    // minimum and writes it back.
                    checkValue(mMinNum, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //主要用户手动输入值，更新
        etNumber.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the typed text is parsed again, and the listener is notified
                // with the clamped result.
                if (!hasFocus) {
                    try {
                        int tempNum = Integer.valueOf(etNumber.getText().toString().trim());
                        checkValue(tempNum, true);
                    } catch (Exception e) {
                        etNumber.setText(mMinNum + "");
                        checkValue(mMinNum, true);
                    }
                }
            }
        });
    }

    private void checkValue(int result, boolean flag) {
        isFromMenu = true;
        // Example: with min 1 and max 10, input 15 becomes 10 and input -3 becomes 1; with max 0,
        // input 15 stays 15.
        if (mMaxNum > 0 && result > mMaxNum) {
            result = mMaxNum;
        }
        mValue = result < mMinNum ? mMinNum : result;
        etNumber.setText(mValue + "");
        // Keeps the cursor at the end after the whole text is replaced.
        etNumber.setSelection(etNumber.getText().toString().length());
        if (onNumberUpdateListener != null && flag) {
            onNumberUpdateListener.onNumberUpdate(mValue);
        }
    }

    private void setValue(int result, boolean notify) {
        checkValue(result, notify);
    }

    /**
     * The public setter clamps but never notifies the listener.
     */
    public void setValue(int result) {
        setValue(result, false);
    }

    public int getValue() {
        return mValue;
    }

    public void setMaxNum(int maxNum) {
        this.mMaxNum = maxNum;
        // Clamps the current value again against the new bound, without notifying.
        setValue(mValue);
    }

    public void setMinNum(int minNum) {
        this.mMinNum = minNum;
        setValue(mValue);
    }

    public void setOnNumberUpdateListener(OnNumberUpdateListener onNumberUpdateListener) {
        this.onNumberUpdateListener = onNumberUpdateListener;
    }

    public interface OnNumberUpdateListener {
        void onNumberUpdate(int num);
    }
}
