/*
 * Draws a checkbox as a pill-shaped switch with a sliding circular knob. A single float, percent,
 * runs from 0 (off) to 1 (on) and sets both the knob position and the blend between the off and on
 * background colors. Each checked change points a ValueAnimator in the right direction and starts
 * it; every frame stores the value in percent and invalidates. While that animation runs, touches
 * and setChecked calls are dropped, so the state cannot flip mid-slide. The outline path and knob
 * radius are rebuilt whenever the size changes.
 */
package com.brirador.delegate.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;

import com.brirador.delegate.R;

public class OnOffView extends AppCompatCheckBox {

    /**
     * 控件宽
     */
    private int mWidth;
    /**
     * 控件高
     */
    private int mHeight;
    /**
     * 内部小圆间距
     */
    private int mInnerMargin = 10;
    /**
     * 内部小圆半径
     */
    private int mInnerRadius;
    /**
     * 内部小圆背景色
     */
    private int mInnerColor = -1;
    /**
     * 外边框大小
     */
    private int mBorderSize = 1;
    /**
     * 外边框颜色
     */
    private int mBorderColor = 0xFFFFFFFF;
    /**
     * 开启背景颜色
     */
    private int mOnColor = 0xFF00FF00;
    /**
     * 关闭背景颜色
     */
    private int mOffColor = 0xFFFFFFFF;
    /**
     * 画背景边形
     */
    private Paint mPaint;
    /**
     * 画圆
     */
    private Paint mCirclePaint;
    /**
     * 动画
     */
    private ValueAnimator mAnimator;
    /**
     * 状态百分比量
     */
    private float percent = 0.0f;
    /**
     * 整体形状路径
     */
    private Path mPath;
    /**
     * 动画执行时间
     */
    private int mDuration = 200;

    /**
     * 状态改变监听
     */
    private OnSwitchListener onSwitchListener;

    public OnOffView(Context context) {
        this(context, null);
    }

    public OnOffView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public OnOffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Removing the stock checkbox drawable leaves only what onDraw paints.
        setButtonDrawable(null);
        setBackgroundColor(Color.TRANSPARENT);
        // Each attribute falls back to the field's initial value. Dimension attributes are
        // converted to whole pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OnOffView);
        mInnerColor = a.getColor(R.styleable.OnOffView_oovInnerColor, mInnerColor);
        mInnerMargin = a.getDimensionPixelSize(R.styleable.OnOffView_oovInnerMargin, mInnerMargin);
        mBorderSize = a.getDimensionPixelSize(R.styleable.OnOffView_oovBorderSize, mBorderSize);
        mBorderColor = a.getColor(R.styleable.OnOffView_oovBorderColor, mBorderColor);
        mOnColor = a.getColor(R.styleable.OnOffView_oovOnColor, mOnColor);
        mOffColor = a.getColor(R.styleable.OnOffView_oovOffColor, mOffColor);
        mDuration = a.getInt(R.styleable.OnOffView_oovDuration, mDuration);
        a.recycle();
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        // The circle paint copies the anti-alias and dither flags before mPaint gets a color, so
        // it starts without the background color.
        mCirclePaint = new Paint(mPaint);

        mPaint.setColor(isChecked() ? mOnColor : mOffColor);

        mPath = new Path();

        mAnimator = new ValueAnimator();
        if (isChecked()) mAnimator.setFloatValues(0.0f, 1.0f);
        else mAnimator.setFloatValues(1.0f, 0.0f);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // end() jumps straight to the final value and fires the update listener, which sets
        // percent to the resting position without visible motion.
        mAnimator.start();
        mAnimator.end();

        // CompoundButton holds one checked-change listener, so replacing this one from outside
        // would stop the animation. External code should use setOnSwitchListener instead.
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The external listener is notified first, and then the slide starts: 0 to 1 when
                // turning on, 1 to 0 when turning off.
                if (null != onSwitchListener) onSwitchListener.onCheckedChanged(buttonView, isChecked);
                if (isChecked) mAnimator.setFloatValues(0.0f, 1.0f);
                else mAnimator.setFloatValues(1.0f, 0.0f);
                mAnimator.start();
            }
        });

        // Sets the resting position directly. The animator started above has already been ended
        // at this same position.
        percent = isChecked() ? 1.0f : 0.0f;
    }

    @Override
    public void setChecked(boolean checked) {
        // The null check is needed because the CompoundButton constructor can call setChecked
        // before init has created the animator. A call made during an animation is ignored, not
        // queued.
        if (null != mAnimator && mAnimator.isRunning()) return;
        super.setChecked(checked);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false drops the whole gesture while the knob is moving.
        if (null != mAnimator && mAnimator.isRunning()) return false;
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // In the example below, integer division of mBorderSize means a border of 1 gives an inset
        // of 0.
        mPath.reset();
        // 边框圆与矩形分隔点x坐标
        int rl = mHeight / 2 - mBorderSize / 2;
        // 上下分隔线
        mPath.moveTo(rl, mBorderSize / 2);
        // Example with w=100, h=40 and border 2: rl=19, and the top edge runs from (19,1) to
        // (81,1). The right arc uses the box 59..99 by 1..39 and sweeps from the top to the
        // bottom. The bottom edge runs back to (19,39), and the left arc in the box 1..39 closes
        // the shape.
        mPath.lineTo(mWidth - rl, mBorderSize / 2);
        RectF rf = new RectF();
        rf.left = mWidth - mHeight - mBorderSize / 2;
        rf.top = mBorderSize / 2;
        rf.right = mWidth - mBorderSize / 2;
        rf.bottom = mHeight - mBorderSize / 2;
        mPath.arcTo(rf, -90, 180, false);
        mPath.lineTo(rl, mHeight - mBorderSize / 2);
        rf.left = mBorderSize / 2;
        rf.right = mHeight - mBorderSize / 2;
        mPath.arcTo(rf, 90, 180, false);

        // The knob sits mInnerMargin inside the half-height. For example, a height of 40 with
        // margin 10 gives a radius of 10.
        mInnerRadius = mHeight / 2 - mInnerMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制背景
        int color = calculateColor(percent, mOffColor, mOnColor);
        // At either end of a completed animation the color comes from the checked state instead of
        // from percent, so a resting switch always shows exactly mOnColor or mOffColor.
        if (percent == 0.0f || percent == 1.0f) {
            if (!mAnimator.isRunning()) {
                color = isChecked() ? mOnColor : mOffColor;
            }
        }
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(mPath, mPaint);
        // 边框
        if (!isChecked()) {
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(mBorderSize);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mPath, mPaint);
        }
        // 绘制内部小圆
        int centerX = (int) (mHeight / 2 + percent * (mWidth - mHeight));
        int centerY = mHeight / 2;
        mCirclePaint.setColor(mInnerColor);
        // The glow around the knob, with radius 10 in the border color, is shown only while the
        // switch is unchecked.
        mCirclePaint.setShadowLayer(isChecked() ? 0 : 10, 0, 0, mBorderColor);
        canvas.drawCircle(centerX, centerY, mInnerRadius, mCirclePaint);
    }

    private int calculateColor(float fraction, int startValue, int endValue) {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        return (int) evaluator.evaluate(fraction, startValue, endValue);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the update listener from invalidating a view that is no longer
        // attached.
        if (null != mAnimator && mAnimator.isRunning()) mAnimator.cancel();
    }

    /**
     * This is called from inside the internal checked-change listener, before the slide animation
     * starts.
     */
    public interface OnSwitchListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }
}
