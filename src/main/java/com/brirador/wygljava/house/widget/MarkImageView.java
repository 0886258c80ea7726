/*
 * Shows a zoomable image, draws square marks at positions given as fractions of the image, and
 * reports taps as fractions. The matrix listener keeps mZoomRect, the rect the image is displayed
 * in, and mOriginalRect, with the same top-left corner and a size divided by the current zoom
 * scale. onDraw and dispatchTouchEvent both use the ratio of the two widths to convert between
 * fractions and screen pixels. The view owns its mark list, and the setters copy marks into it.
 */
package com.brirador.wygljava.house.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.brirador.delegate.bean.check_house.MarkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 验房一房一档图片标记
 */
public class MarkImageView extends PhotoView {
    private Paint mPaint;
    /**
     * Full side length of a mark; onDraw halves it with integer division, so an odd width loses
     * one pixel.
     */
    private int mMarkWidth = 20;//默认标记宽度20px
    /**
     * When false, the half-width is multiplied by the current zoom scale, so marks grow as the
     * image is zoomed in.
     */
    private boolean mFixedWidth = false;//设置标记宽度是否固定 true固定 false不固定
    private List<MarkBean> mMarkList;//所有标记点集合
    private RectF mZoomRect;//缩放后图片尺寸
    private RectF mOriginalRect;//原始图片尺寸

    public MarkImageView(Context context) {
        super(context);
        initMark();
    }

    public MarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMark();
    }

    public MarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMark();
    }

    /**
     * 标记初始化
     */
    private void initMark() {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mZoomRect = new RectF();
        mOriginalRect = new RectF();
        mMarkRect = new Rect();
        mMarkList = new ArrayList<>();

        // Distance in pixels, scaled to the screen density, that separates a tap from a drag.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // The original rect is the unzoomed image size, recomputed on every matrix change
                // from the current rect and zoom scale.
                float baseScale = getScale();
                // Example: a displayed rect 800 wide at scale 2 gives an original width of 400
                // with the same left and top.
                mOriginalRect.set(rect.left, rect.top, rect.left + rect.width() / baseScale, rect.top + rect.height() / baseScale);
                mZoomRect.set(rect);
                // Redraws so the marks follow each pan and zoom.
                invalidate();
            }
        });
    }

    private float mLastX;
    private float mLastY;
    private int mTouchSlop;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent views from intercepting the rest of this gesture, so panning stays
                // with the image.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 移动未超过touchSlop且落在图片区域内视为点击
                if (Math.abs(mLastX - event.getX()) <= mTouchSlop && Math.abs(mLastY - event.getY()) <= mTouchSlop) {
                    if (event.getX() > mZoomRect.left && event.getX() < mZoomRect.right
                            && event.getY() > mZoomRect.top && event.getY() < mZoomRect.bottom) {
                        if (mOnImageClickPositionListener != null) {
                            // Example: zoom left 100 and width 800, original width 400 give scale
                            // 2; a tap at x 300 gives (300-100)/2/400 = 0.25.
                            float scale = mZoomRect.width() / mOriginalRect.width();
                            float resultX = ((event.getX() - mZoomRect.left) / scale) / mOriginalRect.width();
                            float resultY = ((event.getY() - mZoomRect.top) / scale) / mOriginalRect.height();
                            // The strict comparisons exclude the edges, so both fractions are
                            // strictly between 0 and 1.
                            mOnImageClickPositionListener.onClick(resultX, resultY);
                        }
                    }
                }
                break;
        }

        // The event is always passed on, so PhotoView still zooms and pans, and a tap is not
        // consumed.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same ratio as in dispatchTouchEvent: displayed width over original width.
        float scale = mZoomRect.width() / mOriginalRect.width();
        for (MarkBean mark : mMarkList) {// 遍历所有标记 缩放后图片左上定点+有比例标记位置得到标记中心点
            // Example: zoom left 100, original width 400, scale 2 and x 0.25 give 100 + 400*0.25*2
            // = 300, the inverse of the tap conversion.
            float left = mZoomRect.left + (mOriginalRect.width() * mark.getPoint().x * scale);
            float top = mZoomRect.top + (mOriginalRect.height() * mark.getPoint().y * scale);
            // The paint is shared across marks, so its color is set anew for each mark.
            mPaint.setColor(mark.getMarkColor());
            // Example: width 20 at scale 2, not fixed, gives delta (int)(10*2) = 20, a 40 px
            // square centered on the point.
            int delta = (int) ((mMarkWidth / 2) * (mFixedWidth ? 1 : scale));// 固定size还是随着缩放变化
            mMarkRect.left = (int) (left - delta);
            mMarkRect.top = (int) (top - delta);
            mMarkRect.right = (int) (left + delta);
            mMarkRect.bottom = (int) (top + delta);
            canvas.drawRect(mMarkRect, mPaint);
        }
    }

    public void setMarkList(List<MarkBean> markList) {
        // Copies the references into the view's own list, so later changes to the caller's list do
        // not change what is drawn.
        this.mMarkList.clear();
        this.mMarkList.addAll(markList);
        invalidate();
    }

    /**
     * Replaces every current mark with this single mark.
     */
    public void setMarkList(MarkBean mark) {
        List<MarkBean> markList = new ArrayList<>();
        markList.add(mark);
        setMarkList(markList);
    }

    /**
     * Appends without checking for duplicates.
     */
    public void addMarkList(MarkBean mark) {
        this.mMarkList.add(mark);
        invalidate();
    }
    public void clearMarkList() {//仅限于清空标记
        this.mMarkList.clear();
        invalidate();
    }
    public void setMarkWidth(int width) {
        mMarkWidth = width;
        invalidate();
    }

    public void setFixedWidth(boolean fixedWidth) {
        // Takes effect on the next redraw, because no invalidate is called here.
        this.mFixedWidth = fixedWidth;
    }

    private OnImageClickPositionListener mOnImageClickPositionListener;
    public void setOnImageClickPositionListener(OnImageClickPositionListener mOnImageClickPositionListener) {
        this.mOnImageClickPositionListener = mOnImageClickPositionListener;
    }

    /**
     * Reused for every mark, so onDraw allocates no new rect.
     */
    private Rect mMarkRect;

    public interface OnImageClickPositionListener {
        /**
         * Fractions of the displayed image's width and height, measured from its top-left corner.
         */
        void onClick(float resultX, float resultY);
    }
}
