/*
 * Describes one element of a print job, text or image, with size, alignment, color, dimensions,
 * offset and a bety string; toString lists every field in braces.
 */
package com.brirador.wygljava.agent.data.entity.charge;

public class  CiticPrintInfo {

    public String type;  /* type : text 文本 image 图片*/
    public int size;
    public int position;    /* position : 居中方式：0表示靠左，1表示居中，2表示靠右*/
    public String message;
    public int color;   /* color : 0表示黑色，1表示红色*/
    public int width;
    public int height;
    public int offset;
    public String bety;

    /**
     * Strings are quoted and numbers left bare, so a null message prints as message='null' and a
     * zero color as color=0.
     */
    @Override
    public String toString() {
        return "{" +
                "type='" + type + '\'' +
                ", size=" + size +
                ", position=" + position +
                ", message='" + message + '\'' +
                ", color=" + color +
                ", width=" + width +
                ", height=" + height +
                ", offset=" + offset +
                ", bety='" + bety + '\'' +
                '}';
    }
}
