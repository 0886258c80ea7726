/*
 * Carries every setting of the scan page as public fields, so a caller fills one object and passes
 * it as a single Serializable extra.
 */
package com.brirador.rcwz.ui.qrcode;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 扫码页面的配置（extra_params）：尺寸单位为 dp/sp，0 表示使用扫码控件的默认值
 */
public class QRCodeParam implements Serializable {
    public String pageTitle;
    public int titleColor;
    public int titleSize;

    public boolean rectCenter;
    public int rectWidth;
    public int topOffset;
    public int barcodeRectHeight;
    public int toolbarHeight;
    public float verticalBias;
    public int maskColor;

    public int cornerSize;
    public int cornerLength;
    public int cornerColor;
    /** 边角显示类型：1 或 2 */
    public int cornerDisplayType;

    public int borderSize;
    public int borderColor;

    public int scanLineSize;
    public int scanLineColor;
    public int scanLineMargin;
    public int animTime;
    public boolean isScanLineReverse;
    public boolean isShowDefaultScanLineDrawable;
    public boolean isShowDefaultGridScanLineDrawable;
    /**
     * Both Drawable fields are transient, so they are skipped by serialization and are null in any
     * copy that went through it.
     */
    public transient Drawable customScanLineDrawable;
    public transient Drawable customGridScanLineDrawable;

    public String tipText;
    public int tipTextSize;
    public int tipTextColor;
    public int tipTextMargin;
    public int tipBackgroundColor;
    public boolean isTipTextBelowRect;
    public boolean isShowTipTextAsSingleLine;
    public boolean isShowTipBackground;

    public boolean isBarcode;
    public boolean isOnlyDecodeScanBoxArea;
    public boolean isShowLocationPoint;
    public boolean isAutoZoom;
    public boolean isUseFlashlight;
    public boolean isUseVibrate;
}
