/*
 * An EditText that, while it holds no text, draws a search icon and a hint string as one centred
 * group on top of the normal text drawing. Sizes come from screen density in the constructor. The
 * icon is loaded when the view attaches to a window and released on detach. setHint replaces the
 * drawn hint, rebuilds the paint and redraws.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.brirador.wygljava.R;

public class SearchView extends AppCompatEditText {
    /**
     * Icon edge length in pixels: 18dp plus 0.5, so density 2 gives 36.5, which becomes 36 when
     * cast for the bounds.
     */
    float searchSize = 0.0f;

    float textSize = 0.0f;

    int textColor = Color.BLACK;

    /**
     * The hint this class draws itself; the setHint(String) overload below replaces it.
     */
    String hint = "搜索";
    Paint paint;
    Drawable mDrawable;

    public SearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        InitResource(context, attrs);
        InitPaint();
    }

    public void setHint(String hintStr)
    {
        hint = hintStr;
        InitPaint();
        invalidate();
    }


    private void InitResource(Context context, AttributeSet attrs)
    {
        float density = context.getResources().getDisplayMetrics().density;
        searchSize = 18.0F * density + 0.5F;

        textColor = 0xff8E8E93;
        textSize = 14.0F * density + 0.5F;
    }

    private void InitPaint()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawSearchIcon(canvas);

    }

    private void DrawSearchIcon(Canvas canvas)
    {
        //Hint内容计算
        String text = this.getText().toString();
        // The icon and hint are drawn only while the field is empty.
        if (text.length() != 0)
        {
            return;
        }

        float textWidth = paint.measureText(hint);
        float textHeight = 0.0f;
        textHeight = getFontLeading(paint);

        float leftMargin = 8.0F;
        // Total width of icon, gap and hint, used to centre the group: a 300px view with a 36.5px
        // icon and a 100px hint gives 144.5, so left is 77.75.
        float leftSpace = leftMargin + searchSize + textWidth ;
        float left = (getWidth() - leftSpace) / 2.0F;
        float top = (getHeight() - searchSize) / 2.0F;

        canvas.save();
        // Shifting by the scroll offset keeps the group fixed in the visible area, so the icon
        // drawn at its 0,0 bounds lands at (left, top).
        canvas.translate(getScrollX() + left, getScrollY() + top);

        //Search Icon绘制
        if (mDrawable != null)
        {
            mDrawable.draw(canvas);
        }

        float x = getScrollX() + searchSize + leftMargin;
        // Because the canvas is already shifted down by top, top is subtracted here; the rest
        // centres the font's full height in the view and lifts the baseline by the bottom metric.
        float y = getScrollY() + (getHeight() - (getHeight() - textHeight)/2.0F) - paint.getFontMetrics().bottom - top;

        //Hint绘制
        canvas.drawText(hint, x, y, paint);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads the icon once and sizes it as a square searchSize pixels on each side.
        if (mDrawable == null)
        {
            try {
                mDrawable = getContext().getResources().getDrawable(R.drawable.wz_ic_search);
                mDrawable.setBounds(0, 0, (int) searchSize, (int) searchSize);
            } catch (Exception e) {

            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mDrawable != null) {
            // Clears the drawable's callback and drops it, so it is reloaded on the next attach.
            mDrawable.setCallback(null);
            mDrawable = null;
        }
        super.onDetachedFromWindow();
    }

    public float getFontLeading(Paint paint) {
        // The full line height, from the top metric to the bottom metric.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }
}
