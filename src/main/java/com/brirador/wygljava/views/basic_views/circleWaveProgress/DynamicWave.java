/*
 * Draws an animated water-level fill made of two waves of the same sine shape, each moving at its
 * own speed. onSizeChanged builds one sine period across the width, and it must run before onDraw,
 * which reads those arrays. On each draw, resetPositonY rotates the sine samples by each wave's
 * offset, and every pixel column is filled from the wave height down to the bottom. The offsets
 * then advance, and a Handler schedules the next redraw about 16 ms later.
 */
package com.brirador.wygljava.views.basic_views.circleWaveProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 动态波浪
 */

public class DynamicWave extends View {

    // 上下波动的偏移量，振幅
    private static final float STRETCH_FACTOR_A = 6.5f;
    // Y轴偏移量
    private static final int OFFSET_Y = 0;
    // 周期因子，将周期定为view总宽度
    private float mCycleFactorW;
    // 波浪的颜色
    private static final int WAVE_PAINT_COLOR = 0x88008BEC;

    // 测量结果的宽度，高度
    private int mTotalWidth, mTotalHeight;
    // 原始波浪的Y轴坐标值
    private float[] mYPositions;
    // 第一条波浪用来填充的Y轴坐标值
    private float[] mResetOneYPositions;
    // 第二条波浪用来填充的Y轴坐标值
    private float[] mResetTwoYPositions;
    // 第一条波浪X的偏移量
    private int mXOneOffset;
    // 第二条波浪X的偏移量
    private int mXTwoOffset;

    // 第一条波浪的移动速度
    private int mXOffsetSpeedOne;
    /**
     * Speeds are converted from dp to whole pixels per frame in the constructor; at density 3, 1.3
     * dp becomes (int)(3.9 + 0.5) = 4 px and 0.3 dp becomes 1 px.
     */
    private static final float TRANSLATE_X_SPEED_ONE = 1.3f;
    // 第二条波浪的移动速度
    private int mXOffsetSpeedTwo;
    private static final float TRANSLATE_X_SPEED_TWO = 0.3f;

    // 波浪画笔
    private Paint mWavePaint;

    // 畫布抗鋸齒
    private DrawFilter mDrawFilter;

    // 控制进度
    private float heightOffsetProgress = 0.5f;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);

        mXOffsetSpeedOne = dp2px(context, TRANSLATE_X_SPEED_ONE);
        mXOffsetSpeedTwo = dp2px(context, TRANSLATE_X_SPEED_TWO);
        // 初始化画笔
        mWavePaint = new Paint();
        // 去除画笔锯齿
        mWavePaint.setAntiAlias(true);
        // 设置画笔风格
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(WAVE_PAINT_COLOR);
        // 畫布抗鋸齒
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * 设置波浪高度百分比(0-1)
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // A value outside 0 to 1 is ignored and the previous level stays.
        if (progress >= 0 && progress <= 1) {
            heightOffsetProgress = progress;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置抗锯齿
        canvas.setDrawFilter(mDrawFilter);

        // 位移
        resetPositonY();

        // Each column is a vertical line from the wave's surface to the bottom edge. With a height
        // of 200, progress 0.5 and a wave value of 6.5, the top is 200 - 6.5 - 100 = 93.5. Both
        // waves use the same translucent paint, so the color builds up where they overlap.
        for (int i = 0; i < mTotalWidth; i++) {
            // heightOffsetProgress 为控制整体背景完成百分比
            canvas.drawLine(i, mTotalHeight - mResetOneYPositions[i] - mTotalHeight * heightOffsetProgress, i,
                    mTotalHeight, mWavePaint);

            canvas.drawLine(i, mTotalHeight - mResetTwoYPositions[i] - mTotalHeight * heightOffsetProgress, i,
                    mTotalHeight, mWavePaint);
        }

        // 改变两条波浪的移动点
        mXOneOffset += mXOffsetSpeedOne;
        mXTwoOffset += mXOffsetSpeedTwo;

        // 如果已经移动到结尾处，则重头记录
        if (mXOneOffset >= mTotalWidth) {
            mXOneOffset = 0;
        }
        if (mXTwoOffset > mTotalWidth) {
            mXTwoOffset = 0;
        }

        // 1000 / 60 is integer division, so the next redraw comes after 16 ms, and the loop runs
        // for as long as onDraw keeps being called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        }, 1000 / 60);
    }

    /**
     * Rotates the samples left by the offset. With a width of 5 and an offset of 2, the result is
     * y2, y3, y4, y0, y1, so the wave appears to move left as the offset grows.
     */
    private void resetPositonY() {
        // mXOneOffset代表当前第一条波浪的偏移量
        int yOneInterval = mYPositions.length - mXOneOffset;
        System.arraycopy(mYPositions, mXOneOffset, mResetOneYPositions, 0, yOneInterval);
        System.arraycopy(mYPositions, 0, mResetOneYPositions, yOneInterval, mXOneOffset);

        int yTwoInterval = mYPositions.length - mXTwoOffset;
        System.arraycopy(mYPositions, mXTwoOffset, mResetTwoYPositions, 0, yTwoInterval);
        System.arraycopy(mYPositions, 0, mResetTwoYPositions, yTwoInterval, mXTwoOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 宽度
        mTotalWidth = w;
        // 高度
        mTotalHeight = h;
        // 用于保存原始波浪的y值
        mYPositions = new float[mTotalWidth];
        // 用于保存波浪一的y值
        mResetOneYPositions = new float[mTotalWidth];
        // 用于保存波浪二的y值
        mResetTwoYPositions = new float[mTotalWidth];
        // 将周期定为view总宽度
        mCycleFactorW = (float) (2 * Math.PI / mTotalWidth);

        // 得到原始波浪的y值
        for (int i = 0; i < mTotalWidth; i++) {
            // A single period spans the whole width, and the amplitude is 6.5 px, not scaled by
            // density. With w = 360, i = 90 gives sin(π/2) × 6.5 = 6.5.
            mYPositions[i] = (float) (STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i) + OFFSET_Y);
        }
    }

    private int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }


}
