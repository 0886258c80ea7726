/*
 * EditText that caps input at a maximum length and draws "typed/max" in its bottom-right corner,
 * for example "5/200".
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.brirador.delegate.R;

/**
 * 带字数统计的输入框：右下角显示 已输入/最大字数（cetMaxCount，默认200）
 */
public class CountEditText extends AppCompatEditText {
    private final int mMaxCount;
    private final Paint mCountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountEditText(Context context) {
        this(context, null);
    }

    public CountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        android.content.res.TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CountEditText);
        mMaxCount = t.getInt(R.styleable.CountEditText_cetMaxCount, 200);
        t.recycle();
        // setFilters replaces any earlier filters, so this length filter is the only one and input
        // stops at mMaxCount characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxCount)});
        mCountPaint.setColor(Color.GRAY);
        mCountPaint.setTextAlign(Paint.Align.RIGHT);
        // The count text is drawn at 80% of the input's text size.
        mCountPaint.setTextSize(getTextSize() * 0.8f);
        // 为字数留出底部空间
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) mCountPaint.getTextSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // length() counts characters, the same unit LengthFilter limits.
        String count = length() + "/" + mMaxCount;
        // Scroll offsets are added because the canvas moves with scrolled text; without them the
        // count would scroll away. x is the right edge inside the compound padding, and the
        // baseline sits the paint's descent plus 2 px above the bottom.
        canvas.drawText(count, getScrollX() + getWidth() - getCompoundPaddingRight(),
                getScrollY() + getHeight() - mCountPaint.descent() - 2, mCountPaint);
    }
}
