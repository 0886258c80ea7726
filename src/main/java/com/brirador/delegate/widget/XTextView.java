/*
 * TextView that draws a text tag on the left, plus optional top and bottom rules, over its normal
 * content. The tag (text plus separator) is measured with mPaint, and its width is added to the
 * left padding so the content starts after it. mBasePaddingLeft keeps the padding without the tag,
 * and setting the tag text, the separator or the padding recomputes the sum. Background and border
 * are a GradientDrawable that is rebuilt whenever the background color, border color or corner
 * radius changes. onDraw paints the tag into the reserved strip and then draws the rules on top.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.brirador.delegate.R;

/**
 * 文本框：左侧可显示标签（标签 + 分隔符，内容排在其后），可设圆角边框背景及上下分割线
 */
public class XTextView extends AppCompatTextView {
    private CharSequence mTagText;
    private String mTagSeparator;
    private int mTagTextColor;
    private int mTagPadding;
    private int mBackgroundColor = Color.TRANSPARENT;
    private int mBorderColor = Color.TRANSPARENT;
    private int mBorderWidth;
    private int mBorderCorner;
    private int mLineColor = Color.TRANSPARENT;
    private int mLineTopSize;
    private int mLineBottomSize;
    private Paint mPaint;
    /**
     * Left padding as the caller set it, excluding the tag width; the tag is drawn at this x.
     */
    private int mBasePaddingLeft;

    public XTextView(Context context) {
        this(context, null);
    }

    public XTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.XTextView);
        mTagText = t.getString(R.styleable.XTextView_xtvTagText);
        mTagSeparator = t.getString(R.styleable.XTextView_xtvTagSeparator);
        // The tag color defaults to the text color at construction time.
        mTagTextColor = t.getColor(R.styleable.XTextView_xtvTagTextColor, getCurrentTextColor());
        mTagPadding = t.getDimensionPixelSize(R.styleable.XTextView_xtvTagPadding, 0);
        mBackgroundColor = t.getColor(R.styleable.XTextView_xtvBackgroundColor, mBackgroundColor);
        mBorderColor = t.getColor(R.styleable.XTextView_xtvBorderColor, mBorderColor);
        mBorderWidth = t.getDimensionPixelSize(R.styleable.XTextView_xtvBorderWidth, 1);
        mBorderCorner = t.getDimensionPixelSize(R.styleable.XTextView_xtvBorderCorner, 0);
        mLineColor = t.getColor(R.styleable.XTextView_xtvLineColor, mLineColor);
        mLineTopSize = t.getDimensionPixelSize(R.styleable.XTextView_xtvLineTopSize, 0);
        mLineBottomSize = t.getDimensionPixelSize(R.styleable.XTextView_xtvLineBottomSize, 0);
        // Only an explicit background or border color replaces the theme's background; without
        // either, the XML background stays.
        boolean hasBackground = t.hasValue(R.styleable.XTextView_xtvBackgroundColor) || t.hasValue(R.styleable.XTextView_xtvBorderColor);
        t.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Read after the superclass constructor has applied the XML padding and before the tag
        // width is added.
        mBasePaddingLeft = getPaddingLeft();
        if (hasBackground) updateBackground();
        updateTagPadding();
    }

    public void setTagText(CharSequence tagText) {
        mTagText = tagText;
        updateTagPadding();
    }

    public CharSequence getTagText() {
        return mTagText == null ? "" : mTagText;
    }

    public void setTagSeparator(String tagSeparator) {
        mTagSeparator = tagSeparator;
        updateTagPadding();
    }

    public void setTagTextColor(int tagTextColor) {
        mTagTextColor = tagTextColor;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        updateBackground();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        updateBackground();
    }

    public void setBorderCorner(int borderCorner) {
        mBorderCorner = borderCorner;
        updateBackground();
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
        invalidate();
    }

    public void setLineTopSize(int lineTopSize) {
        mLineTopSize = lineTopSize;
        invalidate();
    }

    public void setLineBottomSize(int lineBottomSize) {
        mLineBottomSize = lineBottomSize;
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // getTagWidth needs mPaint, so while it is still null the padding is passed through
        // unchanged; mBasePaddingLeft is read from it after construction.
        if (mPaint == null) { // 父类构造中
            super.setPadding(left, top, right, bottom);
            return;
        }
        mBasePaddingLeft = left;
        // Example: left 10 with a tag 40 px wide gives an actual left padding of 50, while
        // mBasePaddingLeft stays 10.
        super.setPadding(left + getTagWidth(), top, right, bottom);
    }

    private String getTag2Draw() {
        // Null parts count as empty, so a separator alone still draws and reserves space.
        return (mTagText == null ? "" : mTagText.toString()) + (mTagSeparator == null ? "" : mTagSeparator);
    }

    private int getTagWidth() {
        String tag = getTag2Draw();
        if (TextUtils.isEmpty(tag)) return 0;
        // Measured at the current text size, the same size onDraw uses for the tag.
        mPaint.setTextSize(getTextSize());
        // Rounded up, then mTagPadding is added as a gap: 37.2 px of text with a padding of 8
        // gives 46.
        return (int) Math.ceil(mPaint.measureText(tag)) + mTagPadding;
    }

    private void updateTagPadding() {
        // Calls super.setPadding so mBasePaddingLeft is not overwritten with the value that
        // includes the tag.
        super.setPadding(mBasePaddingLeft + getTagWidth(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    private void updateBackground() {
        // A new drawable each time, so setBackground replaces any earlier one.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mBackgroundColor);
        drawable.setCornerRadius(mBorderCorner);
        drawable.setStroke(mBorderWidth, mBorderColor);
        setBackground(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String tag = getTag2Draw();
        if (!TextUtils.isEmpty(tag)) {
            mPaint.setTextSize(getTextSize());
            mPaint.setColor(mTagTextColor);
            // The canvas is shifted by the scroll offset, so adding getScrollX/Y keeps the tag
            // fixed at the view's left; the y value is the baseline of the first text line.
            canvas.drawText(tag, getScrollX() + mBasePaddingLeft, getScrollY() + getBaseline(), mPaint);
        }
        // The rules are drawn last, over the text and the tag, in mLineColor; a size of 0 draws no
        // rule.
        mPaint.setColor(mLineColor);
        if (mLineTopSize > 0) {
            canvas.drawRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + mLineTopSize, mPaint);
        }
        if (mLineBottomSize > 0) {
            canvas.drawRect(getScrollX(), getScrollY() + getHeight() - mLineBottomSize, getScrollX() + getWidth(), getScrollY() + getHeight(), mPaint);
        }
    }
}
