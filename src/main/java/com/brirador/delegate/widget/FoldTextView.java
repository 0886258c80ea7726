/*
 * Shows text that can be folded to a fixed number of lines, with a centred icon below the text
 * that animates the height between the folded and full sizes. Folding applies only when mMaxLines
 * is above zero and the text has more lines than that. getCompoundPaddingBottom reserves room for
 * the icon. onMeasure fixes the height and places the icon. onDraw paints the icon for the current
 * state. onTouchEvent starts a ValueAnimator whose height on each frame is read back by onMeasure,
 * until the end listener flips isFold.
 */
package com.brirador.delegate.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.R;

/**
 * <p>提供折叠展开文本</p>
 */
public class FoldTextView extends AppCompatTextView {
    private int mDuration = 300;                // 折叠展开动画时长，默认300ms
    /**
     * Zero or a negative value turns folding off entirely, because every layout, draw and touch
     * check needs mMaxLines > 0.
     */
    private int mMaxLines = 0;                  // 最大显示行数，默认0行
    /**
     * Changes only in the animator's end listener, so it keeps its old value while the height is
     * animating.
     */
    private boolean isFold = true;              // 是否是折叠，默认true
    private ValueAnimator mAnimator;            // 动画对象
    /**
     * Only this drawable's intrinsic size sets the reserved space, the icon rectangle and the
     * touch area; the open drawable is stretched to the same bounds.
     */
    private Drawable mDrawableFold = getResources().getDrawable(R.drawable.icon_text_fold);             // 折叠drawable对象
    private Drawable mDrawableOpen = getResources().getDrawable(R.drawable.icon_text_open);             // 展开drawable对象
    private int mFoldPadding = 0;               // 折叠展开图标与文本的间距
    private Rect mFoldRect = new Rect();        // 折叠展开图标区域
    private float mStartX;                      // 触摸起始点x位置
    private float mStartY;                      // 触摸起始点y位置
    /**
     * Read by onMeasure only while mAnimator is running; otherwise it is ignored.
     */
    private int mRunningHeight = 0;             // 动画过程中，文本控件的高度

    public FoldTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle as the default style keeps the theme's TextView styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView);
        // Each attribute falls back to the field's initial value when it is absent from the XML.
        mDuration = typedArray.getInt(R.styleable.FoldTextView_ftvDuration, mDuration);
        mMaxLines = typedArray.getInt(R.styleable.FoldTextView_ftvMaxLines, mMaxLines);
        isFold = typedArray.getBoolean(R.styleable.FoldTextView_ftvIsFold, isFold);
        if (typedArray.hasValue(R.styleable.FoldTextView_ftvDrawableFold)) {
            mDrawableFold = typedArray.getDrawable(R.styleable.FoldTextView_ftvDrawableFold);
        }
        if (typedArray.hasValue(R.styleable.FoldTextView_ftvDrawableOpen)) {
            mDrawableOpen = typedArray.getDrawable(R.styleable.FoldTextView_ftvDrawableOpen);
        }
        mFoldPadding = typedArray.getDimensionPixelSize(R.styleable.FoldTextView_ftvDrawablePadding, mFoldPadding);
        typedArray.recycle();

        // Being clickable makes the base class accept ACTION_DOWN, so the view keeps getting the
        // gesture up to ACTION_UP.
        setClickable(true);
    }

    @Override
    public int getCompoundPaddingBottom() {
        // 处理需要添加折叠展开按钮的时候，预留出按钮位置
        if (mMaxLines > 0 && getLineCount() > mMaxLines) {
            // Example: an icon 24 px high with mFoldPadding 8 adds 32 px below the text, and
            // onMeasure's height formulas include this because they call this method.
            return super.getCompoundPaddingBottom() + mDrawableFold.getIntrinsicHeight() + mFoldPadding;
        } else {
            return super.getCompoundPaddingBottom();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        // 处理折叠状态下，TextView固定为mMaxLines行的高度
        if (mMaxLines > 0 && getLineCount() > mMaxLines && isFold){
            // Example: top padding 10, bottom compound padding 42, line height 40 and mMaxLines 3
            // give an exact height of 10 + 42 + 120 = 172.
            heightSpec = MeasureSpec.makeMeasureSpec(getCompoundPaddingTop() + getCompoundPaddingBottom() + getLineHeight() * mMaxLines, MeasureSpec.EXACTLY);
        }
        // 动画运行时，使用动画当前高度
        if (mAnimator != null && mAnimator.isRunning()){
            // Set after the folded clamp, so the animated height wins over it while the animation
            // runs.
            heightSpec = MeasureSpec.makeMeasureSpec(mRunningHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
        // 折叠展开图标绘制区域适配中间
        mFoldRect.set((getMeasuredWidth() - mDrawableFold.getIntrinsicWidth()) / 2,
                getMeasuredHeight() - getCompoundPaddingBottom() + mFoldPadding,
                (getMeasuredWidth() + mDrawableFold.getIntrinsicWidth()) / 2,
                getMeasuredHeight() - getCompoundPaddingBottom() + mFoldPadding + mDrawableFold.getIntrinsicHeight());
        // The rectangle is centred horizontally and starts mFoldPadding below the text area; e.g.
        // width 300 and icon width 24 give left 138 and right 162.
        mDrawableFold.setBounds(mFoldRect);
        mDrawableOpen.setBounds(mFoldRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs the coordinates of every touch event.
        LogUtil.d("x = " + event.getX() + ", y = " + event.getY() + ", rawX = " + event.getRawX() + ", rawY = " + event.getRawY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时，记录下按下位置
                mStartX = event.getX();
                mStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The press and the release must both fall inside the icon area, so a drag that
                // starts or ends elsewhere does not toggle.
                if (isTouchInFold(mStartX, mStartY) && isTouchInFold(event.getX(), event.getY())){
                    LogUtil.d("---------------->点击事件");
                    // 启动折叠/展开动画
                    if (mAnimator == null || !mAnimator.isRunning()){
                        // A new animator is built for each toggle because the end listener clears
                        // the old one; a tap while one is running falls through to super.
                        mAnimator = new ValueAnimator();
                        mAnimator.setDuration(mDuration);
                        // 设置动画执行速度为先加速后减速
                        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        // 设置折叠/展开的开始和结束高度
                        if (isFold){
                            // 展开
                            mAnimator.setIntValues(getHeight(), getCompoundPaddingTop() + getCompoundPaddingBottom() + getLineCount() * getLineHeight());
                        } else {
                            // 折叠
                            mAnimator.setIntValues(getHeight(), getCompoundPaddingTop() + getCompoundPaddingBottom() + getLineHeight() * mMaxLines);
                        }
                        // 监听动画，每次进行一次渲染，就需要修改高度，并进行绘制
                        mAnimator.addUpdateListener(animation -> {
                            // Each frame stores the new height, and requestLayout makes onMeasure
                            // apply it; the start and end heights come from the current height and
                            // the full or mMaxLines line count.
                            mRunningHeight = (Integer) animation.getAnimatedValue();
                            requestLayout();
                            invalidate();
                        });
                        // 监听动画结束，状态转换
                        mAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // ValueAnimator.cancel also calls onAnimationEnd, so a cancel from
                                // onDetachedFromWindow flips the state too.
                                isFold = !isFold;
                                mAnimator = null;
                                requestLayout();
                                invalidate();
                            }
                        });
                        mAnimator.start();
                        // Consuming the release here keeps the base class from running its own
                        // click handling for this tap.
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // 判断点击点是否在折叠展开图标区域内
    private boolean isTouchInFold(float x, float y) {
        // The hit area is three icon widths wide and reaches mFoldPadding above the icon; e.g. a
        // rect from 138 to 162 accepts x values strictly between 114 and 186.
        if (mMaxLines > 0 && getLineCount() > mMaxLines && x > mFoldRect.left - mDrawableFold.getIntrinsicWidth()
                && x < mFoldRect.right + mDrawableFold.getIntrinsicWidth()
                && y > mFoldRect.top - mFoldPadding
                && y < mFoldRect.bottom){
            return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 页面销毁时，需要判断动画是否还在执行
        if (mAnimator != null && mAnimator.isRunning()){
            mAnimator.cancel();
        }
        // Cleared even when it was not running, so the next tap after reattaching builds a fresh
        // animator.
        mAnimator = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制折叠展开图标
        if (mMaxLines > 0 && getLineCount() > mMaxLines) {
            // Uses the same line-count condition as the padding and the touch test, so the icon
            // appears only where space was reserved for it.
            if (isFold){
                // 绘制折叠时，展开图标
                mDrawableFold.draw(canvas);
            } else {
                // 绘制展开时，折叠图标
                mDrawableOpen.draw(canvas);
            }
        }
    }
}
