// Stand-in for com.github.chrisbanes.photoview.PhotoView 2.3.0 (JitPack only): an ImageView that fits its
// image (the scale type set by the caller: FIT_CENTER by default, CENTER_CROP or CENTER_INSIDE), zooms
// with two fingers or a double tap, drags the zoomed image, and reports the drawn rectangle to the
// OnMatrixChangedListener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private ScaleType mScaleType; // null: FIT_CENTER (set before the fields when given in a layout)
    private OnMatrixChangedListener mMatrixChangeListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // No fling is handled here, so a released drag stops at once, unlike PhotoView, which
        // keeps the image moving with fling momentum.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap here jumps straight between 1x and 2x. PhotoView animates through
                // its medium scale (1.75 by default), then its maximum (3), then back to 1.
                if (getScale() > 1.01f) {
                    mSuppMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    /**
     * MATRIX is silently ignored here, whereas PhotoView throws IllegalStateException for that
     * scale type.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view itself always draws through a matrix; the given type decides the fit.
        if (scaleType == ScaleType.MATRIX) return;
        mScaleType = scaleType;
        if (mScaleDetector != null) updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return mScaleType == null ? ScaleType.FIT_CENTER : mScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mScaleDetector != null) updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) updateBaseMatrix();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return super.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        return true;
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        mBaseMatrix.reset();
        float scale;
        switch (getScaleType()) {
            case CENTER_CROP:
                scale = Math.max(viewWidth / dw, viewHeight / dh);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, Math.min(viewWidth / dw, viewHeight / dh));
                break;
            default:
                scale = Math.min(viewWidth / dw, viewHeight / dh);
        }
        mBaseMatrix.postScale(scale, scale);
        mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        mSuppMatrix.reset();
        applyMatrix();
    }

    /** Keeps the zoomed image over the view (centred when smaller), draws it and reports where it is. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) return;
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0, dy = 0;
        if (mDisplayRect.width() <= viewWidth) dx = (viewWidth - mDisplayRect.width()) / 2 - mDisplayRect.left;
        else if (mDisplayRect.left > 0) dx = -mDisplayRect.left;
        else if (mDisplayRect.right < viewWidth) dx = viewWidth - mDisplayRect.right;
        if (mDisplayRect.height() <= viewHeight) dy = (viewHeight - mDisplayRect.height()) / 2 - mDisplayRect.top;
        else if (mDisplayRect.top > 0) dy = -mDisplayRect.top;
        else if (mDisplayRect.bottom < viewHeight) dy = viewHeight - mDisplayRect.bottom;
        if (dx != 0 || dy != 0) {
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
            mDisplayRect.offset(dx, dy);
        }
        setImageMatrix(mDrawMatrix);
        if (mMatrixChangeListener != null) mMatrixChangeListener.onMatrixChanged(new RectF(mDisplayRect));
    }
}
