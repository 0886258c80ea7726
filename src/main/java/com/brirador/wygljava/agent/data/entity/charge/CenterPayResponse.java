/*
 * Carries a payment reply's settings, signature, callback address and identifiers, with one
 * sub-order entry per merchant order.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import java.util.List;

public class  CenterPayResponse {

    public String PrecinctID;
    public String Account;
    public String secret;
    public String paymentSign;
    public String LngLat;
    public long timeStamp;
    public String OS;
    public String payConfigurationType;
    public String isGetPayInfo;
    public String callBackUrl;
    public String UserID;
    public String transactionNo;

    public List<SubOrders> subOrders;

    public static class SubOrders {
        public String mid;
        public String merOrderId;
        /**
         * The amount is a string, so callers must parse it before any arithmetic.
         */
        public String totalAmount;
    }
}
