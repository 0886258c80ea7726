package com.brirador.delegate.bean.check_house;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * 描述： 户型图标记点（比例坐标 + 颜色）
 **/
public class MarkBean implements Serializable {

    private PointF point;
    private int markColor;

    public MarkBean(PointF point, int markColor) {
        this.point = point;
        this.markColor = markColor;
    }

    public static MarkBean createMarkBean(float x, float y, int markColor) {
        return new MarkBean(new PointF(x, y), markColor);
    }

    public PointF getPoint() {
        return point;
    }

    public int getMarkColor() {
        return markColor;
    }
}
