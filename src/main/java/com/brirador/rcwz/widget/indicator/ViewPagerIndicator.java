/*
 * Draws a row of equal-width labels from an IndicatorAdapter, with optional separators between
 * them. On top of these it paints a cover-coloured copy of the labels and a slider line, both
 * clipped to a rectangle that follows a bound ViewPager. bindViewPager installs a page listener
 * that stores the scroll position and fraction, redraws, and passes each event on to an optional
 * OnPageChangeListener. A tap whose down and up land on the same label switches the pager to that
 * page. setAdapter registers an inner observer so that adapter change notices cause a redraw.
 */
package com.brirador.rcwz.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brirador.rcwz.R;
import com.brirador.delegate.widget.indicator.IndicatorAdapter;
import com.brirador.delegate.widget.indicator.IndicatorObserver;

public class ViewPagerIndicator extends AppCompatTextView {
    private int mWidth, mHeight;
    private int mBaseLine;
    /**
     * Width of one label slot, set in onDraw as the view width divided by the item count; it stays
     * zero until the first draw with data, and touch mapping uses the value from the last draw.
     */
    private int mItemWidth;
    private Paint mSliderPaint;
    private ViewPager mViewPager;
    private OnPageChangeListener mOnPageChangeListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Page index at the left of the current scroll, from onPageScrolled; together with mOffset it
     * places the cover rectangle.
     */
    private int mSliderPosition;
    /**
     * Fraction of a slot scrolled toward the next page, in the range 0 to 1.
     */
    private float mOffset;
    /**
     * Selected page, used so that a tap on the label already shown does not call setCurrentItem.
     */
    private int mCurrPosition;
    private IndicatorAdapter mAdapter;
    private ViewPagerIndicatorObserver mIndicatorObserver;
    private Rect mCoverRect = new Rect();
    /**
     * Share of the view height that each separator covers; at the default 0 the separators have no
     * height.
     */
    private float mSeparatorHeightRatio = 0.f;
    private int mSeparatorWidth = 0;
    private Rect mSeparatorRect = new Rect();
    private int mCoverColor;
    /**
     * Slider line length; a negative value makes the line span the whole cover rectangle instead.
     */
    private int mSliderWidth;
    private int mSliderHeight;
    /**
     * Slot under the last ACTION_DOWN, or -1 when the press was outside the view vertically.
     */
    private int mTouchPosition = -1;

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        // The cover colour falls back to the text colour, and every other attribute falls back to
        // its field's initial value of 0.
        mCoverColor = ta.getColor(R.styleable.ViewPagerIndicator_vpiCoverColor, getTextColors().getDefaultColor());
        mSliderWidth = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiSliderWidth, mSliderWidth);
        mSliderHeight = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiSliderHeight, mSliderHeight);
        mSeparatorHeightRatio = ta.getFloat(R.styleable.ViewPagerIndicator_vpiSeparatorHeightRatio, mSeparatorHeightRatio);
        mSeparatorWidth = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiSeparatorWidth, mSeparatorWidth);
        ta.recycle();
        // Runs after the attributes are read because the slider stroke width is taken from
        // mSliderHeight.
        init();
    }

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Centre alignment makes the x passed to drawText the middle of each slot.
        getPaint().setTextAlign(Paint.Align.CENTER);
        getPaint().setColor(getTextColors().getDefaultColor());
        mSliderPaint = new Paint();
        mSliderPaint.setDither(true);
        mSliderPaint.setAntiAlias(true);
        mSliderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // With the stroke width set to the slider height, the round cap gives the slider line
        // rounded ends.
        mSliderPaint.setStrokeCap(Paint.Cap.ROUND);
        mSliderPaint.setStrokeWidth(mSliderHeight);
        // Being clickable makes the TextView's touch handling return true, so the view keeps
        // receiving events through ACTION_UP.
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mTouchPosition = checkTouchPosition(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A down outside the view vertically cancels the tap.
                if (mTouchPosition == -1) {
                    break;
                }
                // The page changes only when the up lands in the same slot as the down, that slot
                // is not the current page, and a pager is bound.
                if (mTouchPosition == checkTouchPosition(event) && mTouchPosition != mCurrPosition && mViewPager != null) {
                    mViewPager.setCurrentItem(mTouchPosition);
                }
                break;
            }
        }
        // The event still goes to TextView so its pressed state and click listeners work.
        return super.onTouchEvent(event);
    }

    /**
     * 检测手指抬起位置坐标
     *
     * @param event MotionEvent
     * @return 坐标
     */
    private int checkTouchPosition(MotionEvent event) {
        // Only the vertical bound is checked; the slot is x divided by the slot width, truncated,
        // so x=250 with 100px slots gives slot 2.
        if (event.getY() < 0 || event.getY() > mHeight) {
            return -1;
        }
        return (int) (event.getX() / mItemWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Integer division, so 1080px over 4 items gives 270px slots, and any remainder pixels on
        // the right are left unused.
        mItemWidth = mWidth / mAdapter.getCount();
        // Adding half of |ascent+descent| to half the height centres the glyphs vertically: with
        // ascent -40 and descent 10 the extra is 15, so a 100px view gets baseline 65.
        mBaseLine = mHeight / 2 + calculateBaseLine();
        // The labels are first drawn in the normal colour, then drawn again over them in the cover
        // colour inside the clip.
        drawUnder(canvas);
        drawCover(canvas);
    }

    private void drawCover(Canvas canvas) {
        mSliderPaint.setColor(mCoverColor);
        TextPaint tp = getPaint();
        tp.setColor(mCoverColor);
        // Starts at the slider slot plus the scrolled fraction of a slot, inset by half a
        // separator and 2px. With 270px slots, position 1, offset 0.5 and a 4px separator, the
        // left edge is 270+135+2+2=409 and the right edge is 409+270-4-2=673.
        mCoverRect.left = (int) (mItemWidth * mSliderPosition + mOffset * mItemWidth) + mSeparatorWidth / 2 + 2;
        mCoverRect.right = mCoverRect.left + mItemWidth - mSeparatorWidth - 2;
        mCoverRect.top = 0;
        mCoverRect.bottom = mCoverRect.top + mHeight;
        // save and restore keep the clip limited to the cover text and the slider.
        canvas.save();
        canvas.clipRect(mCoverRect);
        drawText(canvas, tp);
        // Centres the slider in the cover rectangle: left edge plus half a slot minus half the
        // slider width.
        float startX = mCoverRect.left + mItemWidth / 2 - mSliderWidth / 2;
        float endX = startX + mSliderWidth;
        if (mSliderWidth < 0) {
            startX = mCoverRect.left;
            endX = mCoverRect.right;
        }
        // Sets the stroke's centre line half a slider height above the bottom padding, so the
        // whole thickness stays inside the view.
        float startY = mHeight - mSliderHeight / 2 - getPaddingBottom();
        canvas.drawLine(startX, startY, endX, startY, mSliderPaint);
        canvas.restore();
    }

    private void drawUnder(Canvas canvas) {
        TextPaint tp = getPaint();
        tp.setColor(getTextColors().getDefaultColor());
        drawText(canvas, tp);
    }

    private void drawText(Canvas canvas, Paint paint) {
        // Each label is centred in its slot, and a separator is drawn after every slot except the
        // last, so n items get n-1 separators.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            canvas.drawText(mAdapter.getIndicator(mAdapter.getItem(i), i), mItemWidth / 2 + mItemWidth * i, mBaseLine, paint);
            if (i < mAdapter.getCount() - 1) {
                // Centres the separator on the boundary between slot i and slot i+1, and centres
                // its height, the ratio times the view height, vertically. It uses the text paint,
                // so it takes the label colour, or the cover colour in the cover pass.
                mSeparatorRect.left = mItemWidth * i + mItemWidth - mSeparatorWidth / 2;
                mSeparatorRect.right = mSeparatorRect.left + mSeparatorWidth;
                mSeparatorRect.top = (mHeight - ((int) (mHeight * mSeparatorHeightRatio))) / 2;
                mSeparatorRect.bottom = (mHeight + ((int) (mHeight * mSeparatorHeightRatio))) / 2;
                canvas.drawRect(mSeparatorRect, paint);
            }
        }
    }

    /**
     * 计算字体的基线坐标
     *
     * @return 基线坐标
     */
    private int calculateBaseLine() {
        TextPaint tp = getPaint();
        Paint.FontMetrics fm = tp.getFontMetrics();
        // Ascent is negative and descent positive, so the absolute value of their sum, halved, is
        // the baseline shift from the centre.
        return (int) (Math.abs((fm.ascent + fm.descent)) / 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is removed and the pager dropped on detach, so after re-attaching
        // bindViewPager must be called again.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager = null;
        }
    }

    /**
     * 绑定ViewPager，显示和滑动ViewPager切换的功能
     *
     * @param viewPager ViewPager
     */
    public void bindViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        mViewPager = viewPager;
        // Places the slider on the current page before any scroll callback arrives.
        mCurrPosition = viewPager.getCurrentItem();
        mSliderPosition = mCurrPosition;
        invalidate();
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page and positionOffset the fraction toward the
                // next one, so each redraw moves the slider smoothly between slots.
                mSliderPosition = position;
                mOffset = positionOffset;
                invalidate();
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Updates only the tap check; the slider's place comes from onPageScrolled.
                mCurrPosition = position;
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * 设置ViewPage滑动定制监听
     *
     * @param onPageChangeListener ViewPager.OnPageChangeListener
     */
    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    /**
     * 数据UI更新
     */
    private void notifyDataChanged() {
        invalidate();
    }

    /**
     * 设置Indicator适配器
     *
     * @param adapter {@link IndicatorAdapter}
     */
    public <T> void setAdapter(IndicatorAdapter<T> adapter) {
        if (adapter == null) {
            return;
        }
        // Unregisters from the previous adapter so that adapter's notices no longer redraw this
        // view.
        if (mAdapter != null && mIndicatorObserver != null) {
            mAdapter.unregisterDataSetObserver(mIndicatorObserver);
            mIndicatorObserver = null;
        }
        this.mAdapter = adapter;
        invalidate();
        // A fresh observer is registered on the new adapter each time.
        mIndicatorObserver = new ViewPagerIndicatorObserver();
        mAdapter.registerDataSetObserver(mIndicatorObserver);
    }

    public IndicatorAdapter getAdapter() {
        return this.mAdapter;
    }

    /**
     * ViewPagerIndicator被观察者
     */
    private class ViewPagerIndicatorObserver implements IndicatorObserver {
        /**
         * Forwards an adapter change notice to the view, which redraws.
         */
        @Override
        public void notifyDataChanged() {
            ViewPagerIndicator.this.notifyDataChanged();
        }
    }

    /**
     * 自定义ViewPager滑动监听
     */
    public interface OnPageChangeListener {
        /**
         * @param state The new scroll state.
         * @see android.support.v4.view.ViewPager#SCROLL_STATE_IDLE
         * @see android.support.v4.view.ViewPager#SCROLL_STATE_DRAGGING
         * @see android.support.v4.view.ViewPager#SCROLL_STATE_SETTLING
         */
        void onPageScrollStateChanged(int state);

        /**
         * Receives the same arguments the ViewPager callback got, passed on unchanged.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
