/*
 * Wraps the order status returned by the bank's query in one TrxPayment object, reached through a
 * getter and setter. TrxPayment keeps the order number, pay type ID, order date and order time as
 * strings behind bean accessors. Each class has its own toString, and the outer one nests the
 * payment's text inside its own.
 */
package com.brirador.wygljava.agent.data.entity.charge;

/**
 * 农行（YJL）订单状态查询的返回
 */
public class ChargeSyncPayE {
    private TrxPayment trxPayment;

    public TrxPayment getTrxPayment() {
        return trxPayment;
    }

    public void setTrxPayment(TrxPayment trxPayment) {
        this.trxPayment = trxPayment;
    }

    @Override
    public String toString() {
        // String concatenation turns a null trxPayment into the text null, so this method does not
        // throw.
        return "ChargeSyncPayE{trxPayment=" + trxPayment + '}';
    }

    /**
     * Declared static, so instances need no enclosing ChargeSyncPayE.
     */
    public static class TrxPayment {
        private String OrderNo;
        private String PayTypeID;
        private String OrderDate;
        private String OrderTime;

        public String getOrderNo() { return OrderNo; }
        public void setOrderNo(String orderNo) { OrderNo = orderNo; }
        public String getPayTypeID() { return PayTypeID; }
        public void setPayTypeID(String payTypeID) { PayTypeID = payTypeID; }
        public String getOrderDate() { return OrderDate; }
        public void setOrderDate(String orderDate) { OrderDate = orderDate; }
        public String getOrderTime() { return OrderTime; }
        public void setOrderTime(String orderTime) { OrderTime = orderTime; }

        @Override
        public String toString() {
            // Each value is printed in single quotes, so a missing value shows as 'null'.
            return "TrxPayment{OrderNo='" + OrderNo + "', PayTypeID='" + PayTypeID + "', OrderDate='" + OrderDate
                    + "', OrderTime='" + OrderTime + "'}";
        }
    }
}
