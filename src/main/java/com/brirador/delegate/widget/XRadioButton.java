/*
 * A radio button whose label can be drawn bolder by stroking the glyph outlines. After inflation
 * the text paint switches to fill-and-stroke, and each draw sets its stroke width from
 * mBorderWidth before the superclass paints.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.brirador.delegate.R;

public class XRadioButton extends AppCompatRadioButton {

    private float mBorderWidth;

    public XRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public XRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs only after inflation. An instance built in code keeps the plain fill style, so
        // the border width has no visible effect on it.
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 0 or less resets the stroke to 0, which Android draws as a hairline.
        if (mBorderWidth > 0) getPaint().setStrokeWidth(mBorderWidth);
        else getPaint().setStrokeWidth(0);

        super.onDraw(canvas);
    }

    public void setBorderWidth(float borderWidth) {
        this.mBorderWidth = borderWidth;
        invalidate();
    }

}
