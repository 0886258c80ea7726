/*
 * Builds a print job as an ordered list of PrintDataBean items. Static factories fill the type,
 * font and alignment codes documented on the fields for text, divider, QR code and image entries.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.ArrayList;
import java.util.List;

public class NongHangPrintBean {
    /**
     * 32 dashes, private, so only printDivider can emit it.
     */
    private static final String divider = "--------------------------------";
    public List<PrintDataBean> printData;

    public NongHangPrintBean() {
        printData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public NongHangPrintBean(List<PrintDataBean> data) {
        printData = data;
    }

    public static class PrintDataBean {

        /**
         * 打印类型 0-文本，2-二维码，3-图片
         */
        public Integer type;
        /**
         * 文本字体类型（小：1，普通：2，大：3，超大：4）
         */
        public Integer font;
        /**
         * 文本对齐方式 0-左对齐，1-居中，2-右对齐
         */
        public Integer align;
        /**
         * 文本或二维码内容
         */
        public String value;
        /**
         * 图片路径
         */
        public String path;
        /**
         * 图片对齐方式
         */
        public Integer offset;
        /**
         * 图片宽度
         */
        public Integer width;
        /**
         * 图片高度
         */
        public Integer height;

        /**
         * Type 0 text with font 1 and align 0 in the field codes.
         */
        public static PrintDataBean printTextLeft(String value) {
            return new PrintDataBean(0, 1, 0, value);
        }

        /**
         * Centred text uses font 2, one step above printTextLeft's font 1.
         */
        public static PrintDataBean printTextCenter(String value) {
            return new PrintDataBean(0, 2, 1, value);
        }

        /**
         * Small centred text whose value is the dash constant.
         */
        public static PrintDataBean printDivider() {
            return new PrintDataBean(0, 1, 1, divider);
        }

        /**
         * Type 2 with font and align null. Because the four-argument constructor is used, the
         * argument named path lands in value, not in path.
         */
        public static PrintDataBean printQrCode(String path) {
            return new PrintDataBean(2, null, null, path);
        }

        /**
         * Type 3 with offset fixed at 0, and font, align and value stay null.
         */
        public static PrintDataBean printImage(String path, Integer width, Integer height) {
            return new PrintDataBean(3, path, 0, width, height);
        }

        /**
         * Sets only the text fields, leaving path, offset, width and height null.
         */
        public PrintDataBean(Integer type, Integer font, Integer align, String value) {
            this.type = type;
            this.font = font;
            this.align = align;
            this.value = value;
        }

        /**
         * Sets only the image fields, leaving font, align and value null.
         */
        public PrintDataBean(Integer type, String path, Integer offset, Integer width, Integer height) {
            this.type = type;
            this.path = path;
            this.offset = offset;
            this.width = width;
            this.height = height;
        }
    }
}
