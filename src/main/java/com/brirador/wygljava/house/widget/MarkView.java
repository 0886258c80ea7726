/*
 * Draws a filled right triangle over the bottom-right half of a text view, using the view's
 * background color, and places the text inside that triangle. The constructor takes the color from
 * the background and then clears the background. onSizeChanged rebuilds the triangle for the new
 * size. onDraw does not call super, so only the triangle and this text are drawn.
 */
package com.brirador.wygljava.house.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 右下角三角形标记，背景色作为填充色
 */

public class MarkView extends AppCompatTextView {

    private Paint mPaint;
    private Path mPath;
    private int mWidth;
    private int mHeight;

    public MarkView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL); //实心
        // The background must be a plain color or absent; any other drawable type makes this cast
        // throw.
        ColorDrawable drawable = (ColorDrawable) getBackground();
        if (drawable != null) {
            mPaint.setColor(drawable.getColor());
        }
        // Transparent, so only the triangle shows instead of the full rectangle.
        setBackgroundColor(0x00000000);

        // Center alignment makes the x given to drawText the center of the text.
        getPaint().setTextAlign(Paint.Align.CENTER);
        getPaint().setColor(getTextColors().getDefaultColor());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mPath = new Path();
        // The corners (w,h), (0,h) and (w,0) put the sloped edge from bottom-left to top-right.
        mPath.moveTo(mWidth, mHeight);// 此点为多边形的起点
        mPath.lineTo(0, mHeight);
        mPath.lineTo(mWidth, 0);
        mPath.lineTo(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);

        // Example: an 80x80 view draws the text centered at x 60 and at y baseline + 26, because
        // integer division turns 80/3 into 26.
        canvas.drawText(getText().toString().trim(), mWidth * 3 / 4, getBaseline() + mHeight / 3, getPaint());
    }
}
