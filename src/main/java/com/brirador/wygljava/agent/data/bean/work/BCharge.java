/*
 * Builds requests for the charge and payment calls. Order submission methods put a
 * ChargePayOrderSubmitE into the shared request wrapper as Data, while lookups and cash payment
 * return the base parameter map with named keys added; every method sets APICode first. The
 * request field is one object reused across calls, so the wrapper returned by one submit method is
 * changed by the next.
 */
package com.brirador.wygljava.agent.data.bean.work;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;

import java.util.HashMap;

public class BCharge extends BBase {

    BaseRequestBean<BCharge> request = new BaseRequestBean<>();

    public int Code;
    public String Summary;

    public BCharge() {
        request.t = this;
    }

    /**
     * Uses the caller's apiCode instead of a fixed one; it must not be null because equals is
     * called on it, and only "5001" gets the extra IsNew key.
     */
    public HashMap<String, String> getPaidList(String apiCode, long customerID, long pageSize) {
        this.APICode = apiCode;
        HashMap<String, String> params = super.getReqData();
        params.put("CustomerID", customerID + "");
        if (apiCode.equals("5001")) {
            params.put("IsNew", "1");
        }
        return params;
    }

    //合并下单与线上支付 & 获取线上支付二维码
    public BaseRequestBean submitOrderAndGetPayQrCode(ChargePayOrderSubmitE payOrderSubmitE) {
        APICode = "5102";
        request.Data = payOrderSubmitE;
        return request;
    }

    //提交订单并移动支付 + 获取线上支付结果
    public BaseRequestBean submitOrderAndGetPayResult(ChargePayOrderSubmitE payOrderSubmitE) {
        APICode = "5103";
        request.Data = payOrderSubmitE;
        return request;
    }

    //查询支付状态
    public HashMap<String, String> checkOrderIsPaySuccess(String OrderNo, String PrecinctShortName) {
        APICode = "5104";
        HashMap<String, String> params = super.getReqData();
        params.put("OrderNo", OrderNo);
        params.put("PrecinctShortName", PrecinctShortName);
        return params;
    }

    //下单+现金支付
    public HashMap<String, String> submitOrderAndPayByCash(String ContractNo, float PayAmount, String PayDate, String PrecinctShortName) {
        APICode = "5002";
        HashMap<String, String> params = super.getReqData();
        params.put("ContractNo", ContractNo);
        // Float concatenation: 12.5f becomes "12.5" and 100f becomes "100.0".
        params.put("PayAmount", PayAmount + "");
        params.put("PayDate", PayDate);
        params.put("PrecinctShortName", PrecinctShortName);
        params.put("SquareTypeID", "110");
        params.put("Remark", "TRADE_SUCCESS");
        return params;
    }

    //订单详情，chargeDetailID 为 0 时按 orderNo 查询
    public HashMap<String, String> getOrderDetail(String orderNo, long chargeDetailID) {
        APICode = "5106";
        HashMap<String, String> params = super.getReqData();
        // Any nonzero ID, negative included, takes this branch and OrderNo is then not sent; e.g.
        // ("A1", 42) sends only ChargeDetailID "42".
        if (chargeDetailID != 0) {
            params.put("ChargeDetailID", chargeDetailID + "");
        } else {
            params.put("OrderNo", orderNo);
        }
        return params;
    }

}
