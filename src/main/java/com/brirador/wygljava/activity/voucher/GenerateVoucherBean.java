/*
 * Holds the return code and message of voucher generation; the capture screen treats both being
 * non-null as success.
 */
package com.brirador.wygljava.activity.voucher;

public class  GenerateVoucherBean {
    public String ReturnCode;
    public String ReturnMessage;

    @Override
    public String toString() {
        return "GenerateVoucherBean{" +
                "ReturnCode='" + ReturnCode + '\'' +
                ", ReturnMessage='" + ReturnMessage + '\'' +
                '}';
    }
}
