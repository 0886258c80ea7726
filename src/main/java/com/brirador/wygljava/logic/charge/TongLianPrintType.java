/*
 * Names the kinds of print entry (text, QR code and picture), each with a display name and a
 * numeric id.
 */
package com.brirador.wygljava.logic.charge;

public enum TongLianPrintType {

    PRINT_TEXT("打印文字", 1),
    PRINT_QR("打印二维码", 2),
    PRINT_PIC("打印图片", 3);

    public String typeName;
    public int typeId;

    TongLianPrintType(String name, int id) {
        typeName = name;
        typeId = id;
    }
}
