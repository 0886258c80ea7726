package com.brirador.rcwz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brirador.rcwz.R;

/**
 * 带标签的文本：左侧绘制标签（xtvTagText），内容显示在标签之后
 */
public class XTextView extends AppCompatTextView {
    private String mTagText;
    private final Paint mTagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XTextView(Context context) {
        this(context, null);
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTextView);
        mTagText = a.getString(R.styleable.XTextView_xtvTagText);
        mTagPaint.setColor(a.getColor(R.styleable.XTextView_xtvTagTextColor, getCurrentTextColor()));
        a.recycle();
        mTagPaint.setTextSize(getTextSize());
        if (mTagText != null) {
            setPadding(getPaddingLeft() + (int) mTagPaint.measureText(mTagText + " "), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        }
    }

    public void setTagTextColor(int color) {
        mTagPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTagText != null) {
            int left = getPaddingLeft() - (int) mTagPaint.measureText(mTagText + " ");
            canvas.drawText(mTagText, left, getBaseline(), mTagPaint);
        }
    }
}
