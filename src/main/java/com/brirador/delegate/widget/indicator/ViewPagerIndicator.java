/*
 * A text tab strip for a ViewPager that splits its width evenly among the adapter's items and
 * draws each item's label centred in its cell. Each frame draws all labels in the normal text
 * color, then clips the canvas to one cell-sized rectangle and redraws the labels in the cover
 * color plus a line slider, so only the text under the slider takes the highlight. bindViewPager
 * registers a page listener that moves that rectangle by page position and scroll offset and
 * forwards events to an optional OnPageChangeListener. A tap whose down and up land in the same
 * cell switches the ViewPager to that page.
 */
package com.brirador.delegate.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brirador.delegate.R;

/**
 *  ViewPager指示器
 */
public class ViewPagerIndicator extends AppCompatTextView {

    private int mCoverColor;//指示器，覆盖层颜色
    private int mSliderWidth;//指示器，滑块宽度
    private int mSliderHeight;//指示器，滑块高度
    /**
     * Fraction of the view height that each separator covers, centred vertically; 0 draws none.
     */
    private float mSeparatorHeightRatio = 0.0F;//指示器，分割线高度占比
    private int mSeparatorWidth = 0;//指示器，分割线宽度（px）

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private IndicatorAdapter mAdapter;

    private int mWidth;  //View的宽度
    private int mHeight;//View的高度

    /**
     * Recomputed on each draw as width divided by item count; stays 0 until the first draw with a
     * non-empty adapter.
     */
    private int mItemWidth;
    private int mBaseLine; //基线
    private Paint mSliderPaint; //指示器的画笔
    /**
     * Page the slider starts from during a scroll; mOffset moves it toward the next cell.
     */
    private int mSliderPosition;//指示器位置

    /**
     * Selected page, used to ignore taps on the cell that is already current.
     */
    private int mCurrPosition;//选中位置

    /**
     * Cell under the last ACTION_DOWN, or -1 if it was outside the view's height.
     */
    private int mTouchPosition = -1;//点击位置

    /**
     * Scroll fraction from 0 to 1 toward the next page, as given by onPageScrolled.
     */
    private float mOffset; //指示器的偏移百分比
    private Rect mCoverRect = new Rect();//覆盖层
    private Rect mSeparatorRect = new Rect();//分割线

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        // Without an attribute the cover color equals the text color, so the highlight is not
        // visible unless a color is set.
        mCoverColor = typedArray.getColor(R.styleable.ViewPagerIndicator_vpiCoverColor, getTextColors().getDefaultColor());
        mSliderWidth = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiSliderWidth, mSliderWidth);
        mSliderHeight = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiSliderHeight, mSliderHeight);
        mSeparatorHeightRatio = typedArray.getFloat(R.styleable.ViewPagerIndicator_vpiSeparatorHeightRatio, mSeparatorHeightRatio);
        mSeparatorWidth = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiSeparatorWidth, mSeparatorWidth);
        typedArray.recycle();

        init();
    }

    private void init() {

        //富文本画笔
        getPaint().setTextAlign(Paint.Align.CENTER);
        getPaint().setColor(getTextColors().getDefaultColor());

        //滑块画笔
        mSliderPaint = new Paint();
        mSliderPaint.setDither(true);//提高画面质量
        mSliderPaint.setAntiAlias(true);//抗锯齿
        mSliderPaint.setStyle(Paint.Style.FILL_AND_STROKE);//填充+描边
        mSliderPaint.setStrokeCap(Paint.Cap.ROUND);//圆形帽
        // The stroke width is taken once here, so the slider's thickness follows the
        // vpiSliderHeight value read in the constructor.
        mSliderPaint.setStrokeWidth(mSliderHeight);//默认值为滑块高度

        setClickable(true);//可以点击
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取控件宽度和高度
        mWidth = w;
        mHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchPosition = checkTouchPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                // Switches pages only when down and up hit the same cell, that cell is not already
                // selected, and a ViewPager is bound.
                if (mTouchPosition != -1 &&
                        mTouchPosition == checkTouchPosition(event) &&
                        mTouchPosition != mCurrPosition &&
                        mViewPager != null) {
                    mViewPager.setCurrentItem(mTouchPosition);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 检测点击位置
     */
    private int checkTouchPosition(MotionEvent event) {
        // Only the vertical bounds are checked; the cell index comes from x divided by mItemWidth.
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

        // Integer division, so with a width of 1000 and 3 items each cell is 333 px and the last
        // pixel is left over.
        mItemWidth = mWidth / mAdapter.getCount();
        // Adds the font's baseline offset to the vertical centre so the labels are centred
        // vertically.
        mBaseLine = mHeight / 2 + calculateBaseLine();

        drawUnder(canvas); //底层
        drawCover(canvas); //覆盖层(指示器)
    }

    /**
     * 绘制覆盖层
     */
    private void drawCover(Canvas canvas) {
        //画笔
        mSliderPaint.setColor(mCoverColor);//指示器颜色
        Paint paint = getPaint();
        paint.setColor(mCoverColor);

        //新建一个覆盖层矩阵(就是指示器)
        mCoverRect.left = (int) (mItemWidth * mSliderPosition + mOffset * mItemWidth) + 2 + mSeparatorWidth / 2;
        // With mItemWidth 200, position 1, offset 0.5 and a separator width of 4, left is 200 +
        // 100 + 2 + 2 = 304 and right is 304 + 200 - 4 - 2 = 498, keeping the separators outside
        // the highlight.
        mCoverRect.right = mCoverRect.left + mItemWidth - mSeparatorWidth - 2;
        mCoverRect.top = 0;
        mCoverRect.bottom = mCoverRect.top + mHeight;

        //剪切画布
        canvas.save();
        canvas.clipRect(mCoverRect);
        drawText(canvas, paint);

        //绘制滑块
        float startX = mCoverRect.left + mItemWidth / 2 - mSliderWidth / 2;
        float stopX = startX + mSliderWidth;
        // A negative slider width makes the slider span the whole cover rectangle instead of a
        // centred segment.
        if (mSliderWidth < 0) {
            startX = mCoverRect.left;
            stopX = mCoverRect.right;
        }
        //startY、StopY应该相等，否则高度就是线段的长度
        float startY = mHeight - mSliderHeight / 2 - getPaddingBottom();
        float stopY = startY;

        //绘制
        canvas.drawLine(startX, startY, stopX, stopY, mSliderPaint);
        //恢复画布
        canvas.restore();
    }

    /**
     * 绘制底层
     */
    private void drawUnder(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(getTextColors().getDefaultColor());
        drawText(canvas, paint);
    }

    /**
     * 绘制富文本
     */
    private void drawText(Canvas canvas, Paint paint) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            //绘制富文本
            canvas.drawText(mAdapter.getIndicator(mAdapter.getItem(i), i),
                    mItemWidth / 2 + mItemWidth * i,
                    mBaseLine,
                    paint);

            //绘制分割线
            if (i < mAdapter.getCount() - 1) {
                // Separators are centred on the border between cells and drawn with the same
                // paint, so they take each layer's color.
                int left = mItemWidth * i + mItemWidth - mSeparatorWidth / 2;
                mSeparatorRect.left = left;
                mSeparatorRect.right = left + mSeparatorWidth;
                // For a height of 100 and a ratio of 0.5, top is 25 and bottom is 75.
                mSeparatorRect.top = (mHeight - (int) (mHeight * mSeparatorHeightRatio)) / 2;
                mSeparatorRect.bottom = (mHeight + (int) (mHeight * mSeparatorHeightRatio)) / 2;
                canvas.drawRect(mSeparatorRect, paint);
            }
        }
    }

    /**
     * 计算基线
     */
    private int calculateBaseLine() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // ascent is negative and descent positive, so for ascent -28 and descent 8 this gives 10,
        // and a 100 px view puts the baseline at 60.
        return (int) (Math.abs(fontMetrics.ascent + fontMetrics.descent) / 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener and the reference are dropped. After a re-attach, taps switch pages again only once
        // bindViewPager is called.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager = null;
        }
    }

    /**
     * 绑定ViewPager
     */
    public void bindViewPager(ViewPager viewPager) {
        if (viewPager == null)
            return;
        mViewPager = viewPager;
        // The slider starts at the pager's current page with no offset, so the first draw matches
        // the pager before any scroll event.
        mCurrPosition = mSliderPosition = viewPager.getCurrentItem();
        mOffset = 0;
        invalidate();
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll callback redraws, which slides the cover rectangle and the text
                // clipped to it smoothly between cells.
                mSliderPosition = position;
                mOffset = positionOffset;
                invalidate();
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // mCurrPosition is set on binding and on each selection.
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
        // Kept in mPageChangeListener so onDetachedFromWindow can remove this same listener.
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private OnPageChangeListener mOnPageChangeListener;//ViewPager的监听器

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * 关联适配器
     */
    public <T> void setAdapter(IndicatorAdapter<T> adapter) {
        // A null adapter is ignored and the previous one stays in use.
        if (adapter == null)
            return;
        mAdapter = adapter;
        invalidate();
    }

    public IndicatorAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * ViewPager的监听器-我就只是想知道：OnScrolled，OnSelected，OnScrollStateChanged
     */
    public interface OnPageChangeListener {
        //滚动
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        //选中
        void onPageSelected(int position);

        //状态改变
        void onPageScrollStateChanged(int state);
    }
}
