/*
 * Builds request payloads for charge and payment calls. Each method first stores a fixed code in
 * the inherited APICode field, then returns either the shared BaseRequestBean or a map of named
 * parameters. APICode is a single field on the instance, so a caller must read it together with
 * the returned payload before calling another builder on the same object. Otherwise the next call
 * replaces it. Maps taken from super.getReqData() start from whatever that base method supplies,
 * while maps made with new HashMap carry only the keys put here. Most amounts pass through
 * Utils.getRound with two places; the bank-interface builders and a few others send the caller's
 * amount string as given.
 */
package com.brirador.wygljava.agent.data.bean.charge;

import android.text.TextUtils;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayBillE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayConfigE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderSubmitE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.HashMap;

public class B_ChargePay extends BBase {
    public int Code;
    public String QrUrl;
    public String Summary;
    public String payinfo;
    /**
     * There is one request object per instance. Both builders that return BaseRequestBean hand
     * back this same object, so a later call overwrites the Data set by an earlier one.
     */
    BaseRequestBean request = new BaseRequestBean<>();

    public B_ChargePay() {
        // Points the request's t at this instance. The link is made once, and every later call
        // returns the same request object.
        request.t = this;
    }

    // 支付二维码 start
    //生成支付二维码
    public BaseRequestBean submitOrderAndGetPayQrCode(ChargePayOrderSubmitE data) {
        // Each builder sets APICode before anything else. The value stays on the instance until
        // the next builder call.
        APICode = "5102";
        //提交数据范围，金额保留两位小数
        data.PayAmount = Double.valueOf(Utils.getRound(data.PayAmount, 2));
        request.Data = data;
        return request;
    }
    //根据订单号去查询支付结果
    public BaseRequestBean submitOrderAndGetPayResult(ChargePayOrderSubmitE data) {
        APICode = "5103";
        //提交数据范围，金额保留两位小数
        data.PayAmount = Double.valueOf(Utils.getRound(data.PayAmount, 2));
        request.Data = data;
        return request;
    }
    //根据订单号去查询支付结果
    public HashMap<String, String> checkOrderIsPaySuccess(String orderNo, String PrecinctShortName) {
        APICode = "5104";
        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("OrderNo", orderNo);
        dataMap.put("PrecinctShortName", PrecinctShortName);
        return dataMap;
    }

    public HashMap<String, String> submitOrderAndPayByCash(String contractNo, double payAmount,
                                                           String payDate, String precinctShortName) {
        APICode = "5002";

        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("ContractNo", contractNo);
        dataMap.put("PayAmount", Utils.getRound(payAmount, 2));
        dataMap.put("PayDate", payDate);
        dataMap.put("PrecinctShortName", precinctShortName);
        // The channel type is fixed to "110" here. syncPaySuccess sends the caller's squareTypeId
        // under the same key when it also uses code 5002.
        dataMap.put("SquareTypeID", "110");
        dataMap.put("Remark", "TRADE_SUCCESS");
        return dataMap;
    }

    public HashMap<String, String> getOrderDetail(String orderNo, long chargeDetailId) {
        APICode = "5106";

        HashMap<String, String> dataMap = super.getReqData();
        // A non-zero detail ID takes priority, and the order number is then left out. For example
        // ("A1", 0) sends only OrderNo=A1, while ("A1", 7) sends only ChargeDetailID=7.
        if (chargeDetailId != 0) {
            dataMap.put("ChargeDetailID", "" + chargeDetailId);
        } else {
            dataMap.put("OrderNo", orderNo);

        }
        return dataMap;
    }

    public HashMap<String, String> doOrderCancel(String orderNo) {
        APICode = "5108";

        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("OrderNo", orderNo);
        return dataMap;
    }

    /**
     * payType is sent as its decimal string, and the amount is rounded to two places as in the
     * other refund builders.
     */
    public HashMap<String, String> doOrderRefunds(String orderNo, double orderAmount, String precinctShortName, int payType, String refundReason) {
        APICode = "5109";

        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("OrderNo", orderNo);
        dataMap.put("OrderAmount", Utils.getRound(orderAmount, 2));
        dataMap.put("PrecinctShortName", precinctShortName);
        dataMap.put("PayType", "" + payType);
        dataMap.put("RefundReason", refundReason);
        // The same fixed "AgileCcb" Type value is sent by syncPaySuccess when payMode is not 1.
        dataMap.put("Type", "AgileCcb");
        return dataMap;
    }

    //打印票据
    public HashMap<String, String> doPrintBill(String orderNo, String chargeDetailIdList, ChargePayBillE billInfo) {
        APICode = "5110";

        HashMap<String, String> dataMap = super.getReqData();
        // TextUtils.isEmpty treats null and "" alike, so either one switches the key to
        // ChargeDetailIDList. The two keys are never sent together.
        if (!TextUtils.isEmpty(orderNo)) {
            dataMap.put("OrderNo", orderNo);
        } else {
            dataMap.put("ChargeDetailIDList", chargeDetailIdList);
        }
        // billInfo is dereferenced without a null check, so callers must supply it.
        dataMap.put("KPRUserName", billInfo.KPRUserName);
        dataMap.put("FHRUserName", billInfo.FHRUserName);
        // The BillRise field is sent under the key BillTitle, which is the same key getBillHistory
        // uses for its BillRise argument.
        dataMap.put("BillTitle", billInfo.BillRise);
        dataMap.put("CustomerTaxCode", billInfo.CustomerTaxCode);
        dataMap.put("CustomerAddressPhone", billInfo.CustomerAddressPhone);
        dataMap.put("CustomerBankAccount", billInfo.CustomerBankAccount);
        dataMap.put("BillRemark", billInfo.BillRemark);
        dataMap.put("BillType", billInfo.BillType);
        dataMap.put("GmfLxfs", billInfo.GmfLxfs);
        dataMap.put("Email", billInfo.Email);
        dataMap.put("ListStandard", billInfo.ListStandard);
        dataMap.put("IsCheck", billInfo.IsCheck);
        // CustomerID is added only when it is positive; zero or a negative value leaves the key
        // out. getBillHistory, by contrast, always sends it, even as "0".
        if (billInfo.CustomerID > 0) {
            dataMap.put("CustomerID", "" + billInfo.CustomerID);
        }
        dataMap.put("ghdwqylx", billInfo.ghdwqylx);

        return dataMap;
    }

    public HashMap<String, String> getBillHistory(String BillRise, long CustomerID) {
        APICode = "5123";
        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("BillTitle", BillRise);
        dataMap.put("CustomerID", "" + CustomerID);
        return dataMap;
    }

    public HashMap<String, String> getDetailNeedKnow(long houseId, String chargeIds) {
        APICode = "5124";

        HashMap<String, String> dataMap = super.getReqData();
        // Both IDs go out as strings; chargeIds is passed through as one string without being
        // split.
        dataMap.put("HouseID", "" + houseId);
        dataMap.put("ChargeIDs", chargeIds);
        return dataMap;
    }

    public HashMap<String, Object> submitOrderAndGetOrderNo(ChargePayOrderSubmitE data) {
        APICode = "5101";

        // Starts from an empty map of objects rather than getReqData. Values therefore keep their
        // own types: SourceIncome and PayChannel stay Integers, while PayType is turned into a
        // string.
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("PrecinctShortName", data.PrecinctShortName);
        // The single ContractNo field is sent under the plural key ContractNos.
        dataMap.put("ContractNos", data.ContractNo);
        dataMap.put("dContractNos", data.dContractNos);
        dataMap.put("SubjectName", data.Subject);
        dataMap.put("OrderAddress", data.OrderAddress);
        dataMap.put("OrderAmount", Utils.getRound(data.PayAmount, 2));
        dataMap.put("PayType", "" + data.PayType);
        dataMap.put("DepositDetail", data.DepositDetail);
        dataMap.put("PreDetail", data.PreDetail);
        dataMap.put("DiscountMode", data.DiscountMode);
        dataMap.put("DiscountList", data.DiscountList);
        dataMap.put("CustomerID", data.CustomerID);
        dataMap.put("BillID", data.BillID);
        dataMap.put("PushType", data.PushType);
        dataMap.put("SplitAccInfoItems", data.SplitAccInfoItems);
        // Sent as the constant Integer 3 on every order.
        dataMap.put("SourceIncome", 3);
        dataMap.put("PayBankID", data.PayBankID);
        //收款渠道：统一传100
        dataMap.put("PayChannel", 100);
        return dataMap;
    }

    //线下支付成功，线上同步，isDeposit  0:账单  1:预收  2:押金
    public HashMap<String, Object> syncPaySuccess(int payMode, int isDeposit, String ids, String orderNo, double payAmount,
                                                  String billNo, String payDate, String precinctShortName, String squareTypeId, String remark, String thirdTransData) {

        HashMap<String, Object> dataMap = new HashMap<>();
        // payMode 1 selects code 500203 and groups the IDs by isDeposit. Any other payMode falls
        // through to code 5002 with the sync fields. precinctShortName and remark are used only in
        // that second branch.
        if (payMode == 1) {
            APICode = "500203";
            // 0 sends IDs and 1 sends PreIDs. Every other value, not only 2, sends DepositIDs, so
            // isDeposit 5 also uses DepositIDs. A null ids becomes the text "null" through the
            // string concatenation.
            if (isDeposit == 0) {
                dataMap.put("IDs", "" + ids);
            } else if (isDeposit == 1) {
                dataMap.put("PreIDs", "" + ids);
            } else {
                dataMap.put("DepositIDs", "" + ids);
            }
            dataMap.put("OrderNo", orderNo);
            dataMap.put("BillNo", billNo);
            dataMap.put("PayAmount", Utils.getRound(payAmount, 2));
            dataMap.put("PayDate", payDate);
            dataMap.put("SquareTypeID", squareTypeId);
            dataMap.put("UserID", "" + LocalStoreSingleton.getInstance().getUserId());
            dataMap.put("ThirdTransData", thirdTransData);
        } else {
            APICode = "5002";
            // In this branch the order number goes under OutTradeNo rather than OrderNo.
            dataMap.put("OutTradeNo", orderNo);
            dataMap.put("PayAmount", Utils.getRound(payAmount, 2));
            dataMap.put("BillNo", billNo);
            dataMap.put("PayDate", payDate);
            dataMap.put("PrecinctShortName", precinctShortName);
            dataMap.put("SquareTypeID", squareTypeId);
            dataMap.put("Remark", "TRADE_SUCCESS");
            dataMap.put("PayRemark", remark);
            dataMap.put("ThirdTransData", thirdTransData);
            dataMap.put("DBID", "" + LocalStoreSingleton.getInstance().getSubDBConfigID());
            dataMap.put("Type", "AgileCcb");
            // DeviceID and CustomId both carry the same stored charge device ID.
            dataMap.put("DeviceID", LocalStoreSingleton.getInstance().getChargeDeviceID());
            dataMap.put("CustomId", LocalStoreSingleton.getInstance().getChargeDeviceID());
        }

        return dataMap;
    }

    public HashMap<String, String> getDzBill(String dzIds) {
        APICode = "5113";

        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("DzIDs", dzIds);
        return dataMap;
    }

    public HashMap<String, String> getPayConfig(long precinctId, int payType) {
        APICode = "5114";

        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("PrecinctID", "" + precinctId);
        dataMap.put("PayType", "" + payType);
        return dataMap;
    }

    //建行接口 被扫支付
    public HashMap<String, String> beScanQrCodePay(String MerchantID, String PosID, String BranchID, String Pub
            , String OrderID, String QrCode, String Amount, String ProInfo, String Remark1, String Remark2) {
        APICode = "5102CCB";

        // Unlike the other bank-interface builders below, this one starts from getReqData. Amount
        // and IDs are sent exactly as the caller's strings.
        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("MerchantID", MerchantID);
        dataMap.put("PosID", PosID);
        dataMap.put("BranchID", BranchID);
        dataMap.put("Pub", Pub);
        dataMap.put("OrderID", OrderID);
        dataMap.put("QrCode", QrCode);
        dataMap.put("Amount", Amount);
        dataMap.put("ProInfo", ProInfo);
        dataMap.put("Remark1", Remark1);
        dataMap.put("Remark2", Remark2);

        return dataMap;
    }

    //建行接口 主扫支付
    public HashMap<String, String> scanQrCodePay(String MerchantID, String PosID, String BranchID, String Pub
            , String OrderID, String Payment, String Remark1, String Remark2) {
        APICode = "5103CCB";

        // Starts from an empty map, so only the keys put below are sent. queryOrderStatus and
        // doOrderRefundsJianHang do the same.
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("MerchantID", MerchantID);
        dataMap.put("PosID", PosID);
        dataMap.put("BranchID", BranchID);
        dataMap.put("Pub", Pub);
        dataMap.put("OrderID", OrderID);
        dataMap.put("Payment", Payment);
        dataMap.put("Remark1", Remark1);
        dataMap.put("Remark2", Remark2);

        return dataMap;
    }

    //建行接口 订单查询
    public HashMap<String, String> queryOrderStatus(String OrderID) {

        APICode = "5104CCB";

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("OrderID", OrderID);

        return dataMap;
    }

    //建行接口 退款
    public HashMap<String, String> doOrderRefundsJianHang(String MerchantID, String UserID, String Password
            , String OrderID, String Money) {
        APICode = "5105CCB";

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("MerchantID", MerchantID);
        dataMap.put("UserID", UserID);
        dataMap.put("Password", Password);
        dataMap.put("OrderID", OrderID);
        dataMap.put("Money", Money);

        return dataMap;
    }

    // 支付二维码 end

    // 主扫（生成二维码）
    public HashMap<String, Object> scanQrCodePayWygl(ChargePayConfigE data, String Type, double orderAmount, String orderNo) {
        APICode = "5106PAY";

        HashMap<String, Object> dataMap = new HashMap<>();
        // A fresh config object receives four fields copied under different names: MallId to
        // Orgid, MerchantId to MerchantID, AppID to MerchantAppId and KEY to Key. The rest of the
        // new object keeps its defaults.
        ChargePayConfigE MerchantData = new ChargePayConfigE();
        MerchantData.Orgid = data.MallId;
        MerchantData.MerchantID = data.MerchantId;
        MerchantData.MerchantAppId = data.AppID;
        MerchantData.Key = data.KEY;
        // The object itself is placed in the map, nested under MerchantData rather than flattened
        // into separate keys.
        dataMap.put("MerchantData", MerchantData);
        dataMap.put("Type", Type);
        // The amount is sent as whole hundredths, for example 12.5 gives "1250"; the product is
        // rounded to the nearest whole number after multiplying.
        dataMap.put("OrderAmount", "" + Math.round(Double.parseDouble(Utils.getRound(orderAmount, 2)) * 100.0));
        dataMap.put("OrderNo", orderNo);
        dataMap.put("ChannelType", "Allinpay");

        return dataMap;
    }

    public HashMap<String, String> getNongHangYJLRule() {
        APICode = "GetRuleByHouse";

        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("DataType", "0");
        return dataMap;
    }

    public HashMap<String, String> doOrderRefundsNongHang(String orderNo, double orderAmount, String precinctShortName, int payType, String orderPayTime) {
        APICode = "5109ABC";

        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("OrderNo", orderNo);
        dataMap.put("OrderAmount", Utils.getRound(orderAmount, 2));
        dataMap.put("PrecinctShortName", precinctShortName);
        dataMap.put("PayType", "" + payType);
        dataMap.put("OrderPayTime", orderPayTime);
        // The operator ID is taken from the stored user, not from a parameter.
        dataMap.put("OperId", "" + LocalStoreSingleton.getInstance().getUserId());
        return dataMap;
    }

    public HashMap<String, String> queryNongHangYJLOrderStatus(String OrderNo) {
        APICode = "5104ABC";

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("OrderNo", OrderNo);

        return dataMap;
    }

    //5175
    public HashMap<String, String> getPayBank() {
        APICode = "5175";

        HashMap<String, String> dataMap = new HashMap<>();
        // The precinct is read from local storage, whereas getPayConfig and getPayConfigV10 take
        // it as an argument.
        dataMap.put("PrecinctID", "" + LocalStoreSingleton.getInstance().getPrecinctID());

        return dataMap;
    }

    public HashMap<String, String> doOrderRefundsJianHangYJL(String orderNo, String orderAmount, String precinctShortName, int payType) {
        APICode = "5105AGILECCB";

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("OrderNo", orderNo);
        // The amount string is sent unrounded, unlike doOrderRefunds and doOrderRefundsNongHang,
        // which round a double to two places.
        dataMap.put("OrderAmount", orderAmount);
        dataMap.put("PrecinctShortName", precinctShortName);
        dataMap.put("PayType", "" + payType);

        return dataMap;
    }

    public HashMap<String, String> submitOrderAndGetOrderNoZJ(String OrderNo, String Trxamt) {
        APICode = "6003ALLINPAY";
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("OrderNo", OrderNo);
        dataMap.put("Trxamt", Trxamt);
        dataMap.put("PayChannelCode", "pos");//统一传pos

        return dataMap;
    }

    public HashMap<String, String> getPayConfigV10(long precinctId, String orderNo) {
        APICode = "5101TL";

        HashMap<String, String> dataMap = super.getReqData();
        dataMap.put("PrecinctID", "" + precinctId);
        dataMap.put("OrderNo", orderNo);
        return dataMap;
    }
}
