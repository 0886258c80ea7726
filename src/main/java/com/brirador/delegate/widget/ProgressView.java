/*
 * Draws a circular progress ring with a centered percentage label, built on a TextView for its
 * text paint and text color. setProgress stores a total and a target, then animates mCurrProgress
 * from 0 up to the target; each frame redraws. onDraw derives both the label and the arc's sweep
 * from mCurrProgress divided by mTotalProgress. setProgressNoAnim cancels any animation and sets
 * mCurrProgress directly. Values read from XML are applied in onFinishInflate. onDraw does not
 * call the superclass, so text set with setText is not drawn.
 */
package com.brirador.delegate.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.brirador.delegate.R;

public class ProgressView extends AppCompatTextView {

    private Paint mPaint;
    /**
     * 控件宽
     */
    private int mWidth;
    /**
     * 控件高
     */
    private int mHeight;
    /**
     * 当前进度
     */
    private float mCurrProgress;
    /**
     * 从当前进度到目标进度ValueAnimator执行的时间
     */
    private int mDelay = 500;
    /**
     * 边框宽度
     */
    private int mBorderWidth = 10;
    /**
     * 边框颜色
     */
    private int mBorderColor = 0xFFFF0000;
    /**
     * 边框背景颜色
     */
    private int mBorderBgColor = 0xFF888888;
    /**
     * 边框总数值
     */
    private float mTotalProgress = 100f;
    /**
     * 当前进度值
     */
    private float mProgress = 0f;
    /**
     * 动画插值器
     */
    private Interpolator mInterpolator = new AccelerateInterpolator();
    /**
     * 进度动画
     */
    private ValueAnimator mValueAnimator = new ValueAnimator();

    /**
     * 小数位数
     */
    private int mDecimalDigits = -1;

    /**
     * 数据字符串格式化
     */
    private String mValueFormat = "%.2f";

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.ProgressView_pvBorderWidth, mBorderWidth);
        mBorderColor = a.getColor(R.styleable.ProgressView_pvBorderColor, mBorderColor);
        mBorderBgColor = a.getColor(R.styleable.ProgressView_pvBorderBgColor, mBorderBgColor);
        mTotalProgress = a.getFloat(R.styleable.ProgressView_pvTotalProgress, mTotalProgress);
        mProgress = a.getFloat(R.styleable.ProgressView_pvProgress, mProgress);
        mDecimalDigits = a.getInteger(R.styleable.ProgressView_pvDecimalDigits, mDecimalDigits);
        a.recycle();
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // This is the TextView's own text paint. Center alignment makes the x passed to drawText
        // the middle of the label.
        getPaint().setTextAlign(Paint.Align.CENTER);
        // The text color is taken once, in its default state, so later changes to the text color
        // are not picked up.
        getPaint().setColor(getTextColors().getDefaultColor());
        // For example, 1 digit gives "%.1f", and 25 then renders as "25.0%".
        if (mDecimalDigits >= 0) mValueFormat = "%." + mDecimalDigits + "f";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML total and progress are applied with animation once inflation is done.
        setProgress(mTotalProgress, mProgress);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    private void startAnim() {
        // Listeners are cleared first so repeated calls do not stack up duplicate listeners.
        mValueAnimator.removeAllUpdateListeners();
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrProgress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        if (mValueAnimator.isRunning()) mValueAnimator.cancel();
        // Every animation restarts from 0 rather than from the value currently shown.
        mCurrProgress = 0;
        // A target of 0 or less skips the animation and leaves mCurrProgress at 0.
        if (mProgress <= mCurrProgress) return;
        // A null interpolator keeps whatever interpolator the animator already had.
        if (null != mInterpolator) mValueAnimator.setInterpolator(mInterpolator);
        mValueAnimator.setDuration(mDelay);
        mValueAnimator.setFloatValues(mCurrProgress, mProgress);
        mValueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawText(canvas);
        drawBorder(canvas);
    }

    private void drawBorder(Canvas canvas) {
        // Half the stroke is subtracted so the ring stays inside the view. For example, a 200x160
        // view with border 10 gives a radius of 80-5=75.
        int radius = Math.min(mWidth, mHeight) / 2 - mBorderWidth / 2;
        mPaint.setColor(mBorderBgColor);
        canvas.drawCircle(mWidth / 2, mHeight / 2, radius, mPaint);
        // With no positive total only the background circle is drawn, which also avoids dividing
        // by zero below.
        if (mTotalProgress <= 0) return;
        mPaint.setColor(mBorderColor);
        RectF rectF = new RectF(mWidth / 2 - radius, mHeight / 2 - radius, mWidth / 2 + radius, mHeight / 2 + radius);
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise. Progress 25 of a total
        // of 100 sweeps 90 degrees.
        canvas.drawArc(rectF, -90, mCurrProgress * 360 / mTotalProgress, false, mPaint);
    }

    private void drawText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Ascent is negative and descent positive, so half their summed magnitude moves the
        // baseline down to center the glyphs. For example, ascent -30, descent 8 and height 160
        // give y=80+11=91.
        int y = (int) (mHeight / 2 + Math.abs(fontMetrics.ascent + fontMetrics.descent) / 2);
        // The label is a percentage of the total, not the raw value. For example, 30 of a total of
        // 60 shows "50.00%".
        String decimalFormat = mTotalProgress > 0 ? String.format(mValueFormat,
                mCurrProgress / mTotalProgress * 100)
                : String.format(mValueFormat, 0f);
        canvas.drawText(decimalFormat + "%", mWidth / 2, y, getPaint());
    }

    /**
     * 设置进度数值
     *
     * @param totalProgress
     * @param progress
     */
    public void setProgress(float totalProgress, float progress) {
        mTotalProgress = totalProgress;
        mProgress = progress;
        // Values above the total are clamped. For example, total 100 and progress 150 become 100.
        mProgress = mProgress > mTotalProgress ? mTotalProgress : mProgress;
        // If either value is 0 or less, the ring is shown empty immediately without animation.
        if (mTotalProgress <= 0 || mProgress <= 0) {
            mCurrProgress = 0;
            invalidate();
        } else {
            startAnim();
        }
    }

    /**
     * 设置进度数值，无动画
     *
     * @param totalProgress
     * @param currProgress
     */
    public void setProgressNoAnim(float totalProgress, float currProgress) {
        // The animation is cancelled first so its listener cannot overwrite the value set here.
        if (mValueAnimator.isRunning()) mValueAnimator.cancel();
        mTotalProgress = totalProgress;
        mCurrProgress = currProgress;
        // Only the upper bound is clamped here.
        mCurrProgress = mCurrProgress > mTotalProgress ? mTotalProgress : mCurrProgress;
        invalidate();
    }

    /**
     * 设置进度数值，参数区间为0-1
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // The argument is a fraction. For example, 0.3 becomes setProgress(100, 30).
        setProgress(100, progress * 100);
    }

    /**
     * 设置进度数值，无动画，参数区间为0-1
     *
     * @param progress
     */
    public void setProgressNoAnim(float progress) {
        setProgressNoAnim(100, progress * 100);
    }

    /**
     * 设置边框宽度
     *
     * @param width
     */
    public void setBorderWidth(int width) {
        this.mBorderWidth = width;
        // The paint is updated directly because drawBorder reads the stroke width from the paint,
        // and the radius is recomputed from mBorderWidth on each draw.
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置边框颜色
     *
     * @param color
     */
    public void setBorderColor(int color) {
        this.mBorderColor = color;
        // drawBorder sets the arc color from this field on every draw, so only a redraw is needed.
        invalidate();
    }

    /**
     * 设置动画时间
     *
     * @param delay
     */
    public void setDelay(int delay) {
        // This takes effect the next time an animation starts.
        this.mDelay = delay;
    }

    /**
     * 设置动画频率
     *
     * @param interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
    }

    /**
     * 设置字符串格式
     *
     * @param format
     */
    public void setValueFormat(String format){
        // The format receives one float argument, so it needs a matching conversion such as
        // "%.1f". The animation is restarted from 0.
        this.mValueFormat = format;
        startAnim();
    }
}
