/*
 * Builds the printer payloads for four kinds of slip: an owner bill with an optional payment QR
 * code, a transaction voucher, a daily settlement list and an electronic bill. Each public method
 * fills a fresh NongHangPrintBean's printData list in print order, using the PrintDataBean helpers
 * for left-aligned text, centred titles, dividers and QR entries. It then returns that list
 * serialised to JSON by Gson. Precinct and cashier names come from LocalStoreSingleton or from the
 * first order record, and the class keeps no state between calls.
 */
package com.brirador.wygljava.logic.charge;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.NongHangPrintBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Printer.TongLianPrinter;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.Date;
import java.util.List;

/**
 * Function: 拼接打印内容
 */
public class NongHangPrintContent {

    /**
     * 打印小票
     */
    public static String printChargeOrder(List<ChargeQueryDetailHouseE> data, String qrCodeStr, boolean payByQrCode) {
        // Entries are appended in the order they are printed, so moving an add call moves that
        // line on the slip.
        NongHangPrintBean root = new NongHangPrintBean();
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextCenter("业主缴费清单\n"));
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("小区: " + LocalStoreSingleton.getInstance().getPrecinctName()));
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());

        // Running total of every printed charge line; for items of 12.5 and 30 the footer shows
        // 42.5 after Utils.getRound to two places.
        double totalSum = 0f;
        for (ChargeQueryDetailHouseE o : data) {

            // One header line per house, with the name formatted by
            // ChargeBaseActivity.getHouseNameFormatStr(name, false).
            root.printData.add(new NongHangPrintBean.PrintDataBean(0, 1, 1, ChargeBaseActivity.getHouseNameFormatStr(o.HouseName, false) + "\n"));
            for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE ch : o.lstChargeTypeAndYear) {
                // Charge types with ID -98 or -99 are left off the slip, and because continue
                // skips the sum below, they are also left out of the total.
                if (ch.ChargeItemTypeID == -98 || ch.ChargeItemTypeID == -99)
                    continue;

                root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft(ch.ChargeItemName + "  ￥" + Utils.getRound(ch.GroupAmount, 2)));
                root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft(ch.CalcStartDate + "-" + ch.CalcEndDate));
                totalSum += ch.GroupAmount;
            }
            root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());
        }
        root.printData.add(new NongHangPrintBean.PrintDataBean(0, 1, 1, "合计: ￥" + Utils.getRound(totalSum, 2)));
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());

        // Without QR payment the slip tells the owner to pay at the service centre, and this line
        // comes before the print time.
        if (!payByQrCode) {
            root.printData.add(new NongHangPrintBean.PrintDataBean(0, 1, 1, "请到客服中心缴费"));
        }

        root.printData.add(new NongHangPrintBean.PrintDataBean(0, 1, 1, "打印时间：" + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss")));
        if (payByQrCode) {
            root.printData.add(new NongHangPrintBean.PrintDataBean(0, 1, 1, "请扫描下方二维码缴费"));
            // qrCodeStr must be non-null when payByQrCode is true; every % is doubled, so a%b
            // becomes a%%b, before the text goes into the QR entry.
            qrCodeStr = qrCodeStr.replaceAll("%", "%%");
            root.printData.add(NongHangPrintBean.PrintDataBean.printQrCode(qrCodeStr));
        }

        // Ends the slip with an empty left-aligned line.
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("\n"));

        // Only the printData list is serialised, not the bean that wraps it.
        return new Gson().toJson(root.printData);
    }

    /**
     * 打印交易凭证
     */
    public static String printOwnerPayOrder(List<ChargePayOrderDetailE> data, boolean isSigned, int printCount, String printMessage) {
        // The first record supplies house, total, merchant, cashier, payment and bill fields for
        // the whole voucher, so data must hold at least one element.
        ChargePayOrderDetailE o = data.get(0);
        NongHangPrintBean root = new NongHangPrintBean();
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextCenter("交易凭证\n"));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("房号: " + o.HouseName));
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());

        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("收费项目      计费周期      金额\n"));
        String remark = "";
        // Item lines come from the list returned by TongLianPrintContent.getOrderGroup, while the
        // footer fields stay on the first record.
        List<ChargePayOrderDetailE> orders = TongLianPrintContent.getOrderGroup(data);
        for (ChargePayOrderDetailE order : orders) {
            root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft(TongLianPrinter.getTwo(order.ChargeItemName, Utils.getRound(order.PaidChargeSum, 2))));
            // Deposit lines print only name and amount, with no billing-period line.
            if (!order.isDeposit()) {
                root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft(order.CalcStartDate + "-" + order.CalcEndDate));
            }
            if (!TextUtils.isEmpty(order.ChargeRemark)) {
                // The separator is added only once remark already has text, so remarks "A", "" and
                // "B" give "A;B".
                remark += TextUtils.isEmpty(remark) ? "" : ";";
                remark += order.ChargeRemark;
            }
        }
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());
        // The total is the order's OrderAmount, not a sum of the item amounts printed above.
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("\n合计: ￥" + Utils.getRound(o.OrderAmount, 2)));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("商户名称: " + o.BillEnding1));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("收费员: " + o.UserName));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("支付方式: " + o.PayTypeName + "支付"));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("支付时间: " + o.OrderPayTime));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("流水号: " + o.TransSerial));
        if (TextUtils.isEmpty(o.BillJPGUrl) && !TextUtils.isEmpty(o.BillNum)) { // 有电子票据时不显示票据号
            root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("票据号码: " + o.BillNum));
        }

        // For the isCompanyXinNengYuan case the remark line is dropped; otherwise it prints even
        // when remark is empty.
        if (!GlobalApplication.getInstance().isCompanyXinNengYuan())
            root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("备注: " + remark));

        // Room for the payer's signature is left only when the voucher is not already signed.
        if (!isSigned) {
            root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("交款人签名：\n\n"));
        }

        return new Gson().toJson(root.printData);
    }

    /**
     * 清单打印
     */
    public static String printChangingDetail(ChargeChangingItemSumE data) {
        NongHangPrintBean root = new NongHangPrintBean();
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextCenter("收费易日结清单\n"));
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());
        // Header shows the stored cashier and precinct names and the device serial from
        // Build.SERIAL.
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("收费员: " + LocalStoreSingleton.getInstance().getUserName()));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName()));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("POS机序列号: " + Build.SERIAL));
        // ChangingDate must match yyyy/MM/dd HH:mm to parse. The period end comes from
        // DataUtils.getDateAfter(start, 1), and both ends are printed in the same pattern.
        Date start = DataUtils.getDate(data.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date end = DataUtils.getDateAfter(start, 1);
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("日结日期: " + DataUtils.getDateStrFormat(start, "yyyy/MM/dd HH:mm") + "至" + DataUtils.getDateStrFormat(end, "yyyy/MM/dd HH:mm")));
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());
        root.printData.add(new NongHangPrintBean.PrintDataBean(0, 1, 1, "支付方式\n"));
        // One line per pay type in the form "name:   value", with the value rounded to two places.
        for (int i = 0; i < data.lstPayType.size(); i++) {
            String name = data.lstPayType.get(i).Name;
            root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft(name + ":   " + Utils.getRound(data.lstPayType.get(i).Value, 2)));
        }
        // With three pay types, 3 % 2 is 1, so the blank line is added; with two types it is not.
        if (data.lstPayType.size() % 2 != 0)        // 支付方式为奇数个时，与收费项目间隔1行
            root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("\n"));

        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());
        root.printData.add(new NongHangPrintBean.PrintDataBean(0, 1, 1, "收费项目\n"));
        for (int i = 0; i < data.lstChargeItem.size(); i++) {
            String name = data.lstChargeItem.get(i).Name;
            root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft(name + ":   " + Utils.getRound(data.lstChargeItem.get(i).Value, 2)));
        }
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());
        // The total is read from detail.ChangingAmount rather than summed from either list.
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("合计: " + Utils.getRound(data.detail.ChangingAmount, 2)));
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("收费员签名: "));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("主管签名: \n"));
        root.printData.add(new NongHangPrintBean.PrintDataBean(0, 1, 1, "打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss")));
        // ChangingTimes is printed as the print count, so 2 gives 第2次打印.
        root.printData.add(new NongHangPrintBean.PrintDataBean(0, 1, 1, "第" + data.detail.ChangingTimes + "次打印\n\n"));

        return new Gson().toJson(root.printData);
    }

    /**
     * 电子票据打印
     */
    public static String printDigitalBill(List<ChargePayOrderDetailE> data) {
        // As with the voucher, the first record supplies header and footer fields, so data must
        // not be empty.
        ChargePayOrderDetailE o = data.get(0);
        NongHangPrintBean root = new NongHangPrintBean();
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextCenter("电子票据\n"));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("房号: " + o.HouseName));
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());

        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("\n收费项目      计费周期      金额"));
        // Unlike the voucher, the total here is summed from each grouped line's PaidChargeSum
        // rather than read from OrderAmount.
        double totalSum = 0f;
        List<ChargePayOrderDetailE> orders = TongLianPrintContent.getOrderGroup(data);
        for (ChargePayOrderDetailE order : orders) {
            root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft(TongLianPrinter.getTwo(order.ChargeItemName, Utils.getRound(order.PaidChargeSum, 2))));
            if (!order.isDeposit()) {
                root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft(order.CalcStartDate + "-" + order.CalcEndDate));
            }
            totalSum += order.PaidChargeSum;
        }
        root.printData.add(NongHangPrintBean.PrintDataBean.printDivider());
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("\n合计: ￥" + Utils.getRound(totalSum, 2)));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("商户名称: " + o.BillEnding1));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("开票员: " + o.UserName));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("支付方式: " + o.PayTypeName + "支付"));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("支付时间: " + o.OrderPayTime));
        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("流水号: " + o.TransSerial));
        // The third &-separated part of BillEnding2, or the default scan prompt, is printed just
        // above the QR code.
        root.printData.add(new NongHangPrintBean.PrintDataBean(0, 1, 1, "\n" + getParam(o, 2) + "\n"));
        // The QR code encodes the bill image address from BillJPGUrl.
        root.printData.add(NongHangPrintBean.PrintDataBean.printQrCode(o.BillJPGUrl));

        root.printData.add(NongHangPrintBean.PrintDataBean.printTextLeft("\n\n"));
        return new Gson().toJson(root.printData);
    }

    /**
     * 取 BillEnding2 中按 & 分隔的第 location 段，没有时用默认文字
     */
    private static String getParam(ChargePayOrderDetailE o, int location) {
        // Defaults are indexed by location, so location must be 0 to 2 for the fallback to avoid
        // an ArrayIndexOutOfBoundsException.
        String[] DigitalBillParam = {
                "此联仅作收费依据",
                "此联可在1个月内换取发票\n超出作废",
                "扫一扫，查看票据"
        };
        String[] p = null;
        if (!TextUtils.isEmpty(o.BillEnding2)) {
            // String.split drops trailing empty parts, so "A&B&" gives two segments and location 2
            // falls back to the default.
            p = o.BillEnding2.split("&");
        }
        String tmp = null;
        if (p != null && location >= 0 && location < p.length) {
            // Literal backslash-n sequences in the stored text become real line breaks, so "a\nb"
            // prints on two lines.
            tmp = p[location].replace("\\n", "\n");
        }
        // An empty segment also falls back, as with "A&&C" at location 1.
        if (TextUtils.isEmpty(tmp))
            tmp = DigitalBillParam[location];
        return tmp;
    }


}
