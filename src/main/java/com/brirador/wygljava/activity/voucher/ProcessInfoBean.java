/*
 * Holds one process record that the capture screen shows by number, title and voucher type, unless
 * the record is marked as already pushed.
 */
package com.brirador.wygljava.activity.voucher;

public class ProcessInfoBean {

    public String Number;
    public String Title;
    public String VoucherType;
    /**
     * The capture screen treats only the exact string "1" as pushed; null or any other value lets
     * the fields be filled.
     */
    public String IsPush;

    @Override
    public String toString() {
        return "ProcessInfoBean{" +
                "Number='" + Number + '\'' +
                ", Title='" + Title + '\'' +
                ", VoucherType='" + VoucherType + '\'' +
                ", IsPush='" + IsPush + '\'' +
                '}';
    }

}
