/*
 * Draws a circular radar: a filled disc with a stroked rim, and while running, a sweep-gradient
 * ring turned to the current angle with a small dot on its edge. start() posts run(), which
 * advances rotate by one degree and posts itself again every 1 ms while threadFlag is set. close()
 * or detaching from the window clears the flag, and the loop ends at its next run. run() and
 * onDraw both execute on the UI thread and share threadFlag and rotate.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.brirador.wygljava.agent.util.Utils;

public class RadarView extends View implements Runnable {
    private boolean threadFlag = false;
    private int rotate = 0;// 纪录圆点旋转的角度
    Matrix matrix = new Matrix();
    /**
     * Built once, at the first animated draw, from the center at that moment; later frames change
     * only its local matrix.
     */
    Shader mShader;
    /**
     * Both are set to half the measured width, so the drawing is centered in a square the size of
     * the width even when the view is taller.
     */
    int y, x;
    private Paint circlePaint = new Paint();// 画笔
    private Paint circlePaint1;
    private Paint shaderPaint1;
    private Paint smallcircle;

    private Paint shaderPaint;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化画笔
        circlePaint.setColor(0xffcbdefd);
        // The rim stroke is 5 dp wide and is drawn on a circle 10 dp inside the edge, so half of
        // the stroke, 2.5 dp, lies outside that radius.
        circlePaint.setStrokeWidth(Utils.dp2px(getContext(), 5));
        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        // 第二个画笔
        circlePaint1 = new Paint();
        circlePaint1.setAntiAlias(true);
        circlePaint1.setColor(Color.WHITE);
        circlePaint1.setFlags(Paint.ANTI_ALIAS_FLAG);
        circlePaint1.setStyle(Paint.Style.FILL);

        // 初始化画笔
        smallcircle = new Paint();
        smallcircle.setAntiAlias(true);
        smallcircle.setColor(0xff5e97f6);
        smallcircle.setFlags(Paint.ANTI_ALIAS_FLAG);
        smallcircle.setStyle(Paint.Style.FILL);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setColor(0xff5e97f6);
        shaderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        shaderPaint.setStyle(Paint.Style.FILL);

        shaderPaint1 = new Paint();
        shaderPaint1.setColor(0xff5e97f6);
        shaderPaint1.setAntiAlias(true);
        shaderPaint1.setFlags(Paint.ANTI_ALIAS_FLAG);
        shaderPaint1.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // 当布局参数设置为wrap_content时
            setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);// 调用这个方法来存储测量后的宽高
        } else {
            // 当布局参数设置为match_parent时
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Static layer: the fill and then the rim, both at radius x minus 10 dp. The animated
        // layer is drawn on top only while running.
        y = getMeasuredWidth() / 2;
        x = getMeasuredWidth() / 2;
        // 画静态的图

        canvas.drawCircle(x, y,
                x - Utils.dp2px(getContext(), 10), shaderPaint);
        canvas.drawCircle(x, y,
                x - Utils.dp2px(getContext(), 10), circlePaint);

        if (threadFlag) {
            drawc(canvas);
        }
    }

    private void drawc(Canvas canvas) {
        // 画动态效果
        y = getMeasuredWidth() / 2;
        x = getMeasuredWidth() / 2;

        // Rotating the gradient by rotate degrees about the center makes its color seam sweep
        // around together with the dot.
        matrix.setRotate(rotate, x, y);// 设置的中心点
        if (mShader == null) {
            mShader = new SweepGradient(x, y, 0xffcbdefd, 0xff5e97f6);
            // x和y的坐标是中心点
            // 第三个 0xFFCBDEFD是从这个角度开始渐变（浅蓝色）
            // 第四个 0xFF5E97F6从这个角度渐变结束（蓝色）
        }
        mShader.setLocalMatrix(matrix);
        shaderPaint1.setShader(mShader);// 这个角度再画一个圆
        // The gradient ring is 5 dp larger in radius than the disc and is drawn first. The disc
        // and rim are then painted over it, so the sweep shows only in a narrow band outside the
        // rim.
        int r = x - Utils.dp2px(getContext(), 5);
        canvas.drawCircle(x, y, r, shaderPaint1);

        canvas.drawCircle(x, y,
                x - Utils.dp2px(getContext(), 10), shaderPaint);
        canvas.drawCircle(x, y,
                x - Utils.dp2px(getContext(), 10), circlePaint);

        // Puts the dot on the ring's edge at the current angle, turning clockwise on screen
        // because y grows downward; 3.14 approximates pi. Example: with x = 100 and r = 90, rotate
        // = 90 gives cos ≈ 0.0008 and sin ≈ 1, so the dot lands near (100, 190).
        canvas.drawCircle(
                (int) (x + r
                        * Math.cos(rotate * 3.14 / 180)),
                (int) (y + r
                        * Math.sin(rotate * 3.14 / 180)),
                Utils.dp2px(getContext(), 5), smallcircle);
        invalidate();// 重新绘制
    }

    @Override
    public void run() {
        if (threadFlag) {
            // rotate reaches 360 and is reset to 0 before the queued redraw runs, so frames see
            // angles 0 to 359.
            rotate = rotate + 1;
            postInvalidate();
            rotate = rotate == 360 ? 0 : rotate;
            // The task is posted again only inside the flag check; once the flag is false, run()
            // returns without posting and the loop ends.
            postDelayed(this, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending run() sees the cleared flag and returns without posting itself again.
        threadFlag = false;
    }

    public void start() {
        if (!threadFlag) {
            // The flag is set before run() executes, since run() is queued on this thread 100 ms
            // later. A run still queued from before a close() is dropped, so only one loop runs.
            removeCallbacks(this);
            postDelayed(this, 100);
            threadFlag = true;
            invalidate();
        }
    }

    /**
     * Stopping takes effect at the next run(); the redraw already requested by the last animated
     * frame then finds the flag false and draws only the static layer.
     */
    public void close() {
        threadFlag = false;
    }

    public boolean isStart() {
        return threadFlag;
    }
}
