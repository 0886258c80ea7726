/*
 * Holds one print entry: text with a size and position, optionally a QR string, or a picture
 * reference set through the type constructor.
 */
package com.brirador.wygljava.logic.charge;

public class PrintText {
    private String PRINT_APPEND_TEXT;
    private int PRINT_APPEND_SIZE;
    private int PRINT_APPEND_LOCATE;
    private String PRINT_APPEND_PIC;
    private String PRINT_APPEND_QR;

    public PrintText(String data) {
        // The shorter constructors chain down, so PrintText(s) becomes PrintText(s, 24, 0).
        this(data, 0);
    }

    public PrintText(String data, int locate) {
        this(data, 24, locate);
    }

    public PrintText(String data, int size, int locate) {
        PRINT_APPEND_TEXT = data;
        PRINT_APPEND_SIZE = size;
        PRINT_APPEND_LOCATE = locate;
    }

    public PrintText(String data, int size, int locate, String qrCode) {
        PRINT_APPEND_TEXT = data;
        PRINT_APPEND_SIZE = size;
        PRINT_APPEND_LOCATE = locate;
        PRINT_APPEND_QR = qrCode;
    }

    public PrintText(TongLianPrintType type, String data) {
        // Only PRINT_PIC sets anything: data becomes the picture and locate becomes 3, while any
        // other type leaves every field at its default.
        if (type == TongLianPrintType.PRINT_PIC) {
            PRINT_APPEND_PIC = data;
            PRINT_APPEND_LOCATE = 3;
        }
    }

    public static PrintText divider() {
        // A fixed dash line at size 32 and locate 3.
        return new PrintText("-----------------------------------------", 32, 3);
    }
}
