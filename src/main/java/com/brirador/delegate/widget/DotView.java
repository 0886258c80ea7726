/*
 * Draws a filled circle with a thin ring, using the view's smaller side as the diameter. Both
 * colors start red, so the ring shows only after setBorderColor sets a different color.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点：填充色及1dp边框色
 */
public class DotView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.RED;
    private int mBorderColor = Color.RED;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // One dp in pixels, used as the ring width.
        float border = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBorderColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        mPaint.setColor(mColor);
        // The inner circle is one dp smaller in radius. For a 20 px view at density 2, the outer
        // radius is 10, the inner is 8, and the ring is 2 px. Math.max keeps the radius from going
        // negative on tiny views.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(0, radius - border), mPaint);
    }
}
