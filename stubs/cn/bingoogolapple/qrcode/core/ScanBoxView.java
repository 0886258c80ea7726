// Stand-in for cn.bingoogolapple.qrcode.core.ScanBoxView (BGAQRCode-Android 1.3.7, not served): the scan
// frame drawn over the camera area - a mask around a square box with a border, corner marks and a tip text
// - with the setters the scan screen calls. mCornerDisplayType is read by the screen through reflection.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Recomputes the box on every onDraw from the stored fields: mRectWidth wide, mBarcodeRectHeight
 * tall in barcode mode or square otherwise, and its top from verticalBias when that is 0 or more,
 * else topOffset plus toolbar height. At density 2 with no bias or toolbar, the box is 400 by 400
 * px, starting 180 px down. The mask, border, corners, one scan line and the tip are drawn around
 * it.
 */
public class ScanBoxView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private int mTopOffset;
    private int mCornerSize;
    private int mCornerLength;
    private int mCornerColor = Color.WHITE;
    private int mCornerDisplayType = 1;
    private int mRectWidth;
    private int mBarcodeRectHeight;
    private int mMaskColor = 0x33FFFFFF;
    private int mScanLineSize;
    private int mScanLineColor = Color.WHITE;
    private int mScanLineMargin;
    private int mBorderSize;
    private int mBorderColor = Color.WHITE;
    private float mVerticalBias = -1;
    private int mToolbarHeight;
    private boolean mIsBarcode;
    private String mTipText;
    private int mTipTextSize;
    private int mTipTextColor = Color.WHITE;
    private boolean mTipTextBelowRect;
    private int mTipTextMargin;
    private boolean mShowTipBackground;
    private int mTipBackgroundColor = 0x22000000;
    private boolean mScanLineReverse;

    public ScanBoxView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mTopOffset = (int) (90 * density);
        mCornerSize = (int) (3 * density);
        mCornerLength = (int) (20 * density);
        mRectWidth = (int) (200 * density);
        mBarcodeRectHeight = (int) (140 * density);
        mScanLineSize = (int) density;
        mBorderSize = (int) density;
        mTipTextSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
        mTipTextMargin = (int) (20 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int boxHeight = mIsBarcode ? mBarcodeRectHeight : mRectWidth;
        int left = (getWidth() - mRectWidth) / 2;
        int top = mVerticalBias >= 0 ? (int) ((getHeight() - boxHeight) * mVerticalBias) : mTopOffset + mToolbarHeight;
        mFrame.set(left, top, left + mRectWidth, top + boxHeight);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMaskColor);
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mPaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderSize);
        mPaint.setColor(mBorderColor);
        canvas.drawRect(mFrame, mPaint);

        // Corner marks drawn inside the frame (type 1) or centred on its border (type 2).
        float inset = mCornerDisplayType == 2 ? 0 : mCornerSize / 2f;
        mPaint.setStrokeWidth(mCornerSize);
        mPaint.setColor(mCornerColor);
        float l = mFrame.left + inset, t = mFrame.top + inset, r = mFrame.right - inset, b = mFrame.bottom - inset;
        canvas.drawLine(l, t, l + mCornerLength, t, mPaint);
        canvas.drawLine(l, t, l, t + mCornerLength, mPaint);
        canvas.drawLine(r, t, r - mCornerLength, t, mPaint);
        canvas.drawLine(r, t, r, t + mCornerLength, mPaint);
        canvas.drawLine(l, b, l + mCornerLength, b, mPaint);
        canvas.drawLine(l, b, l, b - mCornerLength, mPaint);
        canvas.drawLine(r, b, r - mCornerLength, b, mPaint);
        canvas.drawLine(r, b, r, b - mCornerLength, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mScanLineColor);
        // The line does not move: it sits at the box's centre or, when reversed, just above the
        // bottom margin. In the library it sweeps across the box, and reverse makes it travel
        // back.
        float lineY = mScanLineReverse ? mFrame.bottom - mScanLineMargin - mScanLineSize : mFrame.centerY();
        canvas.drawRect(mFrame.left + mScanLineMargin, lineY, mFrame.right - mScanLineMargin, lineY + mScanLineSize, mPaint);

        if (mTipText != null) {
            mPaint.setTextSize(mTipTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            float y = mTipTextBelowRect ? mFrame.bottom + mTipTextMargin + mTipTextSize : mFrame.top - mTipTextMargin;
            if (mShowTipBackground) {
                mPaint.setColor(mTipBackgroundColor);
                canvas.drawRect(0, y - mTipTextSize, getWidth(), y + mTipTextSize / 3f, mPaint);
            }
            mPaint.setColor(mTipTextColor);
            canvas.drawText(mTipText, getWidth() / 2f, y, mPaint);
        }
    }

    public int getRectWidth() {
        return mRectWidth;
    }

    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
    }

    public void setCornerSize(int cornerSize) {
        mCornerSize = cornerSize;
    }

    public void setCornerLength(int cornerLength) {
        mCornerLength = cornerLength;
    }

    public void setCornerColor(int cornerColor) {
        mCornerColor = cornerColor;
    }

    public void setRectWidth(int rectWidth) {
        mRectWidth = rectWidth;
    }

    public void setBarcodeRectHeight(int barcodeRectHeight) {
        mBarcodeRectHeight = barcodeRectHeight;
    }

    public void setMaskColor(int maskColor) {
        mMaskColor = maskColor;
    }

    public void setScanLineSize(int scanLineSize) {
        mScanLineSize = scanLineSize;
    }

    public void setScanLineColor(int scanLineColor) {
        mScanLineColor = scanLineColor;
    }

    public void setScanLineMargin(int scanLineMargin) {
        mScanLineMargin = scanLineMargin;
    }

    // Scan-line drawables, animation, zoom and decode area belong to the camera preview, which this
    // stand-in does not have: those setters change nothing.
    public void setShowDefaultScanLineDrawable(boolean show) {
    }

    public void setShowDefaultGridScanLineDrawable(boolean show) {
    }

    public void setCustomScanLineDrawable(Drawable drawable) {
    }

    public void setBorderSize(int borderSize) {
        mBorderSize = borderSize;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    public void setAnimTime(int animTime) {
    }

    public void setVerticalBias(float verticalBias) {
        mVerticalBias = verticalBias;
    }

    public void setToolbarHeight(int toolbarHeight) {
        mToolbarHeight = toolbarHeight;
    }

    public void setIsBarcode(boolean isBarcode) {
        mIsBarcode = isBarcode;
    }

    public void setTipText(String tipText) {
        mTipText = tipText;
    }

    public void setTipTextSize(int tipTextSize) {
        mTipTextSize = tipTextSize;
    }

    public void setTipTextColor(int tipTextColor) {
        mTipTextColor = tipTextColor;
    }

    public void setTipTextBelowRect(boolean below) {
        mTipTextBelowRect = below;
    }

    public void setTipTextMargin(int tipTextMargin) {
        mTipTextMargin = tipTextMargin;
    }

    /**
     * Ignored here: drawText always puts the tip on one unwrapped line, whereas the library wraps
     * it unless this is set.
     */
    public void setShowTipTextAsSingleLine(boolean singleLine) {
    }

    public void setShowTipBackground(boolean show) {
        mShowTipBackground = show;
    }

    public void setTipBackgroundColor(int color) {
        mTipBackgroundColor = color;
    }

    public void setScanLineReverse(boolean reverse) {
        mScanLineReverse = reverse;
    }

    public void setOnlyDecodeScanBoxArea(boolean only) {
    }

    public void setShowLocationPoint(boolean show) {
    }

    public void setAutoZoom(boolean autoZoom) {
    }
}
