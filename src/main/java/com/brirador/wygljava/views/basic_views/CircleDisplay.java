/*
 * Draws a ring whose filled arc shows value as a share of maxValue, with the rounded value as text
 * in the centre. showValue stores the numbers and either redraws at once or animates phase from 0
 * to 1 so arc and number grow together; onDraw recomputes stroke and bounds from the current size
 * on every pass.
 */
package com.brirador.wygljava.views.basic_views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环显示比例（可动画），中间可显示数值
 */
public class CircleDisplay extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * valueWidthPercent is the ring thickness as a percentage of the radius; startAngle uses
     * Canvas degrees, clockwise from three o'clock, so 270 starts at the top.
     */
    private float valueWidthPercent = 50f, startAngle = 270f, stepSize = 1f;
    private float value, maxValue = 100f, phase = 1f;
    private int animDuration = 1000;
    private boolean drawText = true;
    private boolean touchEnabled = true;

    public CircleDisplay(Context context) {
        this(context, null);
    }

    public CircleDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setColor(Color.rgb(192, 255, 140));
        unfinishPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        arcPaint.setColor(color);
    }

    public void setUnfinishColor(int color) {
        unfinishPaint.setColor(color);
    }

    public void setValueWidthPercent(float percent) {
        valueWidthPercent = percent;
    }

    public void setStartAngle(float angle) {
        startAngle = angle;
    }

    public void setAnimDuration(int duration) {
        animDuration = duration;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
        setClickable(enabled);
    }

    /**
     * 显示 value / maxValue，animated 时从0开始画
     */
    public void showValue(float value, float maxValue, boolean animated) {
        // Snaps value to the nearest multiple of stepSize: 47.3 with step 5 gives round(9.46) = 9,
        // so 45.
        this.value = Math.round(value / stepSize) * stepSize;
        this.maxValue = maxValue;
        if (animated) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    phase = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            phase = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // A 200px square at 50% gives a 50px stroke.
        float stroke = size / 2f * valueWidthPercent / 100f;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        unfinishPaint.setStyle(Paint.Style.STROKE);
        unfinishPaint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the stroke's outer edge on the square's edge: a 50px
        // stroke gives a rect from 25 to 175. Drawing uses the top-left square of side min(width,
        // height).
        rect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        canvas.drawArc(rect, 0, 360, false, unfinishPaint);
        // A non-positive maxValue draws no arc instead of dividing by zero; value 45 of 100 at
        // full phase sweeps 162 degrees.
        float sweep = maxValue <= 0 ? 0 : 360f * value / maxValue * phase;
        canvas.drawArc(rect, startAngle, sweep, false, arcPaint);
        if (drawText) {
            // Subtracting half of descent plus ascent, where ascent is negative, centres the text
            // vertically on the middle of the square.
            canvas.drawText(String.valueOf(Math.round(value * phase)), size / 2, size / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
