/*
 * A floor-plan marker made of a point and a colour. PointF is not Serializable, so the point is
 * transient, and custom writeObject/readObject methods store it after the default fields.
 */
package com.brirador.delegate.bean.check_house;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 描述： 户型图标记点（比例坐标 + 颜色）
 **/
public class MarkBean implements Serializable {

    private transient PointF point;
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

    /**
     * Writes a presence flag and then x and y. readObject must read them in the same order:
     * boolean, then two floats.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(point != null);
        if (point != null) {
            out.writeFloat(point.x);
            out.writeFloat(point.y);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // When the flag is false, point stays null after deserialization.
        if (in.readBoolean()) {
            float x = in.readFloat();
            float y = in.readFloat();
            point = new PointF(x, y);
        }
    }
}
