/*
 * Builds print jobs as JSON. printOwnerPayOrder renders a payment receipt for one order, and
 * printChangingDetail renders a daily settlement sheet. Each method appends Spos entries to a
 * FuiouPrintBean in printing order and then serialises the bean with Gson. Every Spos carries an
 * alignment, the text, the type "txt" and a fourth string value. Entries with blank text serve as
 * spacers and entries of dashes serve as separators.
 */
package com.brirador.wygljava.logic.charge;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.FuiouPrintBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Printer.TongLianPrinter;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.Date;
import java.util.List;

public class FuiouPrintContent {

    public static String printOwnerPayOrder(List<ChargePayOrderDetailE> lst, boolean isOwnerSign, int printTime, String deliverPersonSign) {
        // lst must be non-empty, because the header and footer fields all come from its first
        // element. The item rows come instead from TongLianPrintContent.getOrderGroup(lst).
        ChargePayOrderDetailE orderE = lst.get(0);

        FuiouPrintBean data = new FuiouPrintBean();
        data.spos.add(new FuiouPrintBean.Spos("center", "交易凭证", "txt", "3"));
        data.spos.add(new FuiouPrintBean.Spos("center", "           ", "txt", "3"));
        data.spos.add(new FuiouPrintBean.Spos("left", "房号: " + orderE.HouseName, "txt", "2"));
        data.spos.add(new FuiouPrintBean.Spos("center", "           ", "txt", "1"));
        data.spos.add(new FuiouPrintBean.Spos("center", "--------------------------------", "txt", "2"));
        data.spos.add(new FuiouPrintBean.Spos("left", "收费项目      计费周期      金额", "txt", "2"));

        String remark = "";
        // Each grouped entry prints its name and its paid sum rounded to 2 places, and deposits
        // leave out the billing-period line. Non-empty ChargeRemark values are joined with ";"
        // once remark already holds text, so "A" then "B" gives "A;B".
        for (ChargePayOrderDetailE e : TongLianPrintContent.getOrderGroup(lst)) {
            String itemName = e.ChargeItemName;
            data.spos.add(new FuiouPrintBean.Spos("left", TongLianPrinter.getTwo(itemName, Utils.getRound(e.PaidChargeSum, 2)), "txt", "2"));
            if (!e.isDeposit()) {
                data.spos.add(new FuiouPrintBean.Spos("left", e.CalcStartDate + "-" + e.CalcEndDate, "txt", "2"));
            }
            if (!TextUtils.isEmpty(e.ChargeRemark)) {
                boolean hasRemark = TextUtils.isEmpty(remark);
                remark += (hasRemark ? "" : ";") + e.ChargeRemark;
            }
        }
        data.spos.add(new FuiouPrintBean.Spos("center", "--------------------------------", "txt", "2"));
        data.spos.add(new FuiouPrintBean.Spos("center", "           ", "txt", "1"));


        data.spos.add(new FuiouPrintBean.Spos("left", "合计: ￥" + Utils.getRound(orderE.OrderAmount, 2), "txt", "2"));
        data.spos.add(new FuiouPrintBean.Spos("left", "商户名称: " + orderE.BillEnding1, "txt", "2"));
        data.spos.add(new FuiouPrintBean.Spos("left", "收费员: " + orderE.UserName, "txt", "2"));
        data.spos.add(new FuiouPrintBean.Spos("left", "支付方式: " + orderE.PayTypeName + "支付", "txt", "2"));
        data.spos.add(new FuiouPrintBean.Spos("left", "支付时间: " + orderE.OrderPayTime, "txt", "2"));
        data.spos.add(new FuiouPrintBean.Spos("left", "流水号: " + orderE.TransSerial, "txt", "2"));

        // The bill number is printed only when there is no bill image URL and a bill number
        // exists.
        if (TextUtils.isEmpty(orderE.BillJPGUrl) && !TextUtils.isEmpty(orderE.BillNum)) {
            data.spos.add(new FuiouPrintBean.Spos("left", "票据号码: " + orderE.BillNum, "txt", "2"));
        }

        // The remark line is left out when isCompanyXinNengYuan() is true. Otherwise it is printed
        // even when remark is empty.
        if (!GlobalApplication.getInstance().isCompanyXinNengYuan()) {
            data.spos.add(new FuiouPrintBean.Spos("left", "备注: " + remark, "txt", "2"));
        }

        // The payer signature line is printed only when isOwnerSign is false.
        if (!isOwnerSign) {
        data.spos.add(new FuiouPrintBean.Spos("left","交款人签名：", "txt", "2"));
        }
        data.spos.add(new FuiouPrintBean.Spos("center", "           ", "txt", "3"));

        Gson gson = new Gson();
        return gson.toJson(data);
    }

    ///日结清单
    public static String printChangingDetail(ChargeChangingItemSumE data) {
        // The cashier, project name and POS serial number come from LocalStoreSingleton and
        // Build.SERIAL, not from data.
        FuiouPrintBean printBean = new FuiouPrintBean();

        printBean.spos.add(new FuiouPrintBean.Spos("center", "收费易日结清单", "txt", "3"));
        printBean.spos.add(new FuiouPrintBean.Spos("center", "           ", "txt", "3"));
        printBean.spos.add(new FuiouPrintBean.Spos("center", "--------------------------------", "txt", "2"));

        printBean.spos.add(new FuiouPrintBean.Spos("left", "收费员: " + LocalStoreSingleton.getInstance().getUserName(), "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("left", "项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName(), "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("left", "POS机序列号: " + Build.SERIAL, "txt", "2"));

        // The period runs from ChangingDate, parsed with yyyy/MM/dd HH:mm, to
        // DataUtils.getDateAfter(lastChangingTime, 1). Both ends are printed in that same pattern.
        Date lastChangingTime = DataUtils.getDate(data.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date nowChangingTime = DataUtils.getDateAfter(lastChangingTime, 1);
        printBean.spos.add(new FuiouPrintBean.Spos("left", "日结日期: " + DataUtils.getDateStrFormat(lastChangingTime, "yyyy/MM/dd HH:mm") + "至" + DataUtils.getDateStrFormat(nowChangingTime, "yyyy/MM/dd HH:mm"), "txt", "2"));

        printBean.spos.add(new FuiouPrintBean.Spos("center", "--------------------------------", "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("center", "支付方式", "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("center", "           ", "txt", "1"));

        // Prints one line per payment type, with its value rounded to 2 places.
        for (int i = 0; i < data.lstPayType.size(); i++) {
            String name = data.lstPayType.get(i).Name;
            printBean.spos.add(new FuiouPrintBean.Spos("left", name + ":   " + Utils.getRound(data.lstPayType.get(i).Value, 2), "txt", "2"));
        }
        // An odd count of payment types adds one extra spacer: 3 types get a spacer, 2 types get
        // none. The charge item list below gets no such padding.
        if(data.lstPayType.size() % 2 != 0){
            printBean.spos.add(new FuiouPrintBean.Spos("center", "           ", "txt", "1"));
        }

        printBean.spos.add(new FuiouPrintBean.Spos("center", "--------------------------------", "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("center", "收费项目", "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("center", "           ", "txt", "1"));

        for (int i = 0; i < data.lstChargeItem.size(); i++) {
            String name = data.lstChargeItem.get(i).Name;
            printBean.spos.add(new FuiouPrintBean.Spos("left", name + ":   " + Utils.getRound(data.lstChargeItem.get(i).Value, 2), "txt", "2"));
        }
        printBean.spos.add(new FuiouPrintBean.Spos("center", "--------------------------------", "txt", "2"));

        // The total is taken from data.detail.ChangingAmount and is not summed from the lines
        // above.
        printBean.spos.add(new FuiouPrintBean.Spos("left", "合计: " + Utils.getRound(data.detail.ChangingAmount, 2), "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("center", "--------------------------------", "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("left", "收费员签名: ", "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("left", "主管签名: ", "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("center", "           ", "txt", "2"));
        // The print time is the current device time including seconds, and ChangingTimes is
        // printed as the print count.
        printBean.spos.add(new FuiouPrintBean.Spos("center", "打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"), "txt", "2"));
        printBean.spos.add(new FuiouPrintBean.Spos("center", "第" + data.detail.ChangingTimes + "次打印", "txt", "2"));

        Gson gson = new Gson();
        return gson.toJson(printBean);
    }
}
