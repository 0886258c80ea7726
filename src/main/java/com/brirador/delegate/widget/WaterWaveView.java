/*
 * Draws a filled center circle with rings that spread outward and fade, and keeps itself animating
 * by scheduling the next redraw from each onDraw. Two parallel lists hold one entry per ring at
 * the same index: alpha, and offset beyond the center radius. Each frame draws every ring, grows
 * its offset and lowers its alpha by distance, and adds a fresh ring once the newest one passes
 * maxRadius. It drops the oldest ring when 8 are present. The setters reset the lists to a single
 * new ring and redraw.
 */
package com.brirador.delegate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.brirador.delegate.R;

import java.util.ArrayList;
import java.util.List;

public class WaterWaveView extends View {

    private Paint centerPaint;
    private Paint spreadPaint;

    private int radius;
    private int maxRadius;
    private int centerColor;
    private int spreadColor;
    private int distance;
    private int delayMilliseconds;
    /**
     * The two lists are always the same length and never empty, since onDraw reads the last
     * element.
     */
    private List<Integer> alphas = new ArrayList<>();
    private List<Integer> spreadRadius = new ArrayList<>();

    public WaterWaveView(Context context) {
        this(context, null, 0);
    }

    public WaterWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);

        // These are read as plain integers and used directly as pixel values. Unset values fall
        // back to 0.
        radius = a.getInt(R.styleable.SpreadView_spread_radius, radius);
        maxRadius = a.getInt(R.styleable.SpreadView_spread_max_radius, maxRadius);
        centerColor = a.getColor(R.styleable.SpreadView_spread_center_color, ContextCompat.getColor(context, R.color.color_red_66));
        spreadColor = a.getColor(R.styleable.SpreadView_spread_spread_color, ContextCompat.getColor(context, R.color.color_red_66));
        distance = a.getInt(R.styleable.SpreadView_spread_distance, distance);
        delayMilliseconds = a.getInt(R.styleable.SpreadView_spread_delay_milliseconds, delayMilliseconds);
        a.recycle();

        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);
        // The view starts with one ring at offset 0 and full opacity.
        alphas.add(255);
        spreadRadius.add(0);

        spreadPaint = new Paint();
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(255);
        spreadPaint.setColor(spreadColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < spreadRadius.size(); i++) {
            int currentAlpha = alphas.get(i);
            spreadPaint.setAlpha(currentAlpha);
            int currentRadius = spreadRadius.get(i);
            // Rings are drawn at radius plus their offset, so they start at the edge of the center
            // circle.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius + currentRadius, spreadPaint);
            if (currentAlpha > 0 && currentRadius < 300) {
                // Alpha never goes below 1 here, so with a positive distance a ring stops growing
                // only at offset 300. For example, distance 20 takes alpha from 255 down to 15 and
                // then to 1.
                alphas.set(i, currentAlpha - distance > 0 ? currentAlpha - distance : 1);
                spreadRadius.set(i, currentRadius + distance);
            }
        }

        // A new ring is added after the loop, so it is first drawn on the next frame. With
        // maxRadius 60 and distance 20, a new ring starts each time the newest reaches 80, which
        // is every 4 frames.
        if (spreadRadius.get(spreadRadius.size() - 1).intValue() > maxRadius) {
            spreadRadius.add(0);
            alphas.add(255);
        }

        // At most one ring is added per frame, so removing one here keeps no more than 7 rings
        // between frames.
        if (spreadRadius.size() >= 8) {
            alphas.remove(0);
            spreadRadius.remove(0);
        }
        // The center circle is drawn last so it covers the inner part of every ring.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, centerPaint);
        // A distance of 0 stops the self-scheduled loop. The view then redraws only when
        // invalidated from outside.
        if (distance != 0) {
            postInvalidateDelayed(delayMilliseconds);
        }
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
        // Both lists are reset together to a single ring so they stay parallel and non-empty.
        alphas.clear();
        spreadRadius.clear();
        alphas.add(255);
        spreadRadius.add(0);
        invalidate();
    }

    public void setDistance(int distance) {
        // Setting a nonzero distance again restarts the loop through the invalidate below.
        this.distance = distance;
        alphas.clear();
        spreadRadius.clear();
        alphas.add(255);
        spreadRadius.add(0);
        invalidate();
    }


}
