/*
 * A signature pad. One Path collects every stroke: touch events add to it, onDraw strokes it,
 * clear empties it, and buildBitmap draws it again at the view's size on a white background.
 * Because nothing else holds the strokes, clearing or building always works on the whole
 * signature.
 */
package com.brirador.delegate.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 签名画板：手指轨迹画黑线，可清除，可导出为白底图片
 */
public class PaletteView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PaletteView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // A stroke width of 6 dp, turned into pixels with the screen density.
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts a new sub-path, so separate strokes are not joined by a
                // line.
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mPath.lineTo(event.getX(), event.getY());
                invalidate();
                break;
        }
        // Returning true for every event makes the view receive the MOVE and UP events that follow
        // a DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    public void clear() {
        mPath.reset();
        invalidate();
    }

    /**
     * 签名图片，未签名时为null
     */
    public Bitmap buildBitmap() {
        // Returns null when nothing has been drawn, or when the view has not been laid out yet and
        // so has zero size.
        if (mPath.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }
}
