/*
 * Builds the content of a receipt as an ordered list of PrintText entries. Each print method
 * appends the lines of one document type to this same list, in print order, so two calls on one
 * instance print both documents one after the other. All of them except printDigitalBill return
 * the list, so calls can be chained. Before the voucher and digital-bill layouts print payment
 * rows, getOrderGroup merges those rows. getParam picks the footer text for a copy from an
 * '&'-separated field and falls back to built-in defaults.
 */
package com.brirador.wygljava.logic.charge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.ImageUtils;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Printer.TongLianPrinter;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Callers pass the instance itself as the list of lines; it holds no state beyond the list.
 */
public class TongLianPrintContent extends ArrayList<PrintText> {

    public TongLianPrintContent() {
        super();
    }

    /**
     * 业主缴费清单
     *
     * @param data       房屋欠费明细
     * @param qrContent  二维码内容
     * @param showQrCode 是否打印缴费二维码
     */
    public TongLianPrintContent printChargeOrder(List<ChargeQueryDetailHouseE> data, String qrContent, boolean showQrCode) {
        this.add(new PrintText("业主缴费清单", 3));
        this.add(PrintText.divider());
        this.add(new PrintText("小区：" + LocalStoreSingleton.getInstance().getPrecinctName()));
        this.add(PrintText.divider());

        // Each amount is added unrounded and only the final sum is rounded for printing, so 1.004
        // + 1.004 prints as the rounded 2.008, not as the sum of two rounded values.
        double totalMoney = 0;
        // An empty list prints only the header and a total of 0.
        for (ChargeQueryDetailHouseE house : data) {
            this.add(new PrintText(ChargeBaseActivity.getHouseNameFormatStr(house.HouseName, false), 24, 3));
            for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE chargeItem : house.lstChargeTypeAndYear) {
                // 跳过 -98、-99 两类汇总项
                if (chargeItem.ChargeItemTypeID != -98 && chargeItem.ChargeItemTypeID != -99) {
                    this.add(new PrintText(chargeItem.ChargeItemName + "  ￥" + Utils.getRound(chargeItem.GroupAmount, 2)));
                    this.add(new PrintText(chargeItem.CalcStartDate + "-" + chargeItem.CalcEndDate));
                    totalMoney += chargeItem.GroupAmount;
                }
            }
            this.add(PrintText.divider());
        }

        this.add(new PrintText("合计: ￥" + Utils.getRound(totalMoney, 2), 3));
        this.add(PrintText.divider());
        // showQrCode prints exactly one of two things: the counter prompt when false, or the QR
        // entry after the print time when true.
        if (!showQrCode) {
            this.add(new PrintText("请到客服中心缴费", 3));
        }
        this.add(new PrintText("打印时间：" + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"), 3));
        if (showQrCode) {
            this.add(new PrintText("请扫描下方二维码缴费", 24, 3, "2" + qrContent));
        }

        return this;
    }

    /**
     * 交易凭证
     *
     * @param data         业主缴费单据
     * @param isCustomCopy 是否客户联
     * @param printCount   打印次数
     */
    public TongLianPrintContent printOwnerPayOrder(Activity context, List<ChargePayOrderDetailE> data, boolean isCustomCopy, int printCount, String qrContent) {
        // data must hold at least one row, and the fields for the whole order are read from the
        // first row only.
        ChargePayOrderDetailE DataSource = data.get(0);

        this.add(new PrintText("交易凭证", 3));
        this.add(new PrintText(isCustomCopy ? "客户留存" : "商户留存"));
        this.add(new PrintText("房号: " + DataSource.HouseName));
        this.add(PrintText.divider());

        //收费项目      计费周期        金额
        this.add(new PrintText("收费项目      计费周期      金额"));

        // Collects the remarks of the grouped rows, joined by ';', for the single remark line
        // printed below.
        String remark = "";
        List<ChargePayOrderDetailE> groupList = getOrderGroup(data);
        for (ChargePayOrderDetailE chargeItem : groupList) {
            this.add(new PrintText(TongLianPrinter.getTwo(chargeItem.ChargeItemName, Utils.getRound(chargeItem.PaidChargeSum, 2))));

            // Deposit items print no billing-period line.
            if (!chargeItem.isDeposit()) {
                this.add(new PrintText(chargeItem.CalcStartDate + "-" + chargeItem.CalcEndDate));
            }
            if (!TextUtils.isEmpty(chargeItem.ChargeRemark)) {
                remark += ((TextUtils.isEmpty(remark) ? "" : ";") + chargeItem.ChargeRemark);
            }
        }
        this.add(PrintText.divider());

        // The total comes from the first row's OrderAmount, not from the grouped PaidChargeSum
        // values that printDigitalBill adds up.
        this.add(new PrintText("合计: ￥" + Utils.getRound(DataSource.OrderAmount, 2), 2));
        this.add(new PrintText("商户名称: " + DataSource.BillEnding1));
        this.add(new PrintText("收费员: " + DataSource.UserName));
        this.add(new PrintText("支付方式: " + DataSource.PayTypeName + "支付"));
        this.add(new PrintText("支付时间: " + DataSource.OrderPayTime));
        this.add(new PrintText("流水号: " + DataSource.TransSerial));
        // The bill number is printed only when the row has a bill number and no bill image URL.
        if (TextUtils.isEmpty(DataSource.BillJPGUrl) && !TextUtils.isEmpty(DataSource.BillNum)) {
            this.add(new PrintText("票据号码: " + DataSource.BillNum));
        }

        // The remark line is left out when the application reports one particular company.
        if (!GlobalApplication.getInstance().isCompanyXinNengYuan()) {
            this.add(new PrintText("备注: " + remark));
        }

        // Copy type 1 selects the customer footer and 0 the merchant footer.
        this.add(new PrintText("\n" + getParam(DataSource, isCustomCopy ? 1 : 0), 3));

        if (!isCustomCopy) {
            this.add(new PrintText("\n交款人签名: "));
        }

        // The QR entry is added only to the customer copy, and only when qrContent is non-empty.
        if (isCustomCopy && !TextUtils.isEmpty(qrContent)) {
            this.add(new PrintText("\n扫码可开票据", 24, 3, "2" + qrContent));
        }

        // 该公司额外打印签章图片及开票提示
        if (GlobalApplication.getInstance().isCompanyTianTianXinYe()) {
            // The signature drawable is decoded, scaled and turned into bytes, then carried as a
            // Base64 string in a PRINT_PIC entry.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.charge_signature_ic);
            Bitmap result = ImageUtils.compressByScale(bitmap, 300, 250);
            byte[] data1 = ImageUtils.bitmap2Bytes(result);
            String base64 = Base64.encodeToString(data1, Base64.DEFAULT);
            this.add(new PrintText(TongLianPrintType.PRINT_PIC, base64));
            this.add(new PrintText("\n凭此票15日后至服务中心申请发票"));
        }

        this.add(new PrintText("\n第" + printCount + "次打印", 3));

        return this;
    }

    /**
     * 收费易日结清单
     *
     * @param item 收费易日结数据
     */
    public TongLianPrintContent printChangingDetail(ChargeChangingItemSumE item) {
        this.add(new PrintText("收费易日结清单", 3));
        this.add(PrintText.divider());

        this.add(new PrintText("收费员: " + LocalStoreSingleton.getInstance().getUserName()));
        this.add(new PrintText("项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName()));
        // Prints the device serial that Android reports.
        this.add(new PrintText("POS机序列号: " + Build.SERIAL));

        // ChangingDate must match the given pattern, because the printed range runs from the
        // parsed start to DataUtils.getDateAfter(start, 1).
        Date dateStart = DataUtils.getDate(item.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date dateEnd = DataUtils.getDateAfter(dateStart, 1);
        this.add(new PrintText("日结日期: " + DataUtils.getDateStrFormat(dateStart, "yyyy/MM/dd HH:mm") + "至"));
        this.add(new PrintText("          " + DataUtils.getDateStrFormat(dateEnd, "yyyy/MM/dd HH:mm")));
        this.add(PrintText.divider());

        this.add(new PrintText("支付方式", 3));
        this.add(new PrintText("\n "));
        for (int i = 0; i < item.lstPayType.size(); i++) {
            String strPayName = item.lstPayType.get(i).Name;
            this.add(new PrintText(strPayName + ":   " + Utils.getRound(item.lstPayType.get(i).Value, 2)));
        }
        // With an odd number of pay types one extra blank line is added, so 3 types get one extra
        // line and 2 get none.
        if (item.lstPayType.size() % 2 != 0) {
            this.add(new PrintText("\n "));
        }

        this.add(PrintText.divider());

        this.add(new PrintText("收费项目", 3));
        for (int j = 0; j < item.lstChargeItem.size(); j++) {
            String strChargeName = item.lstChargeItem.get(j).Name;
            this.add(new PrintText(strChargeName + ":   " + Utils.getRound(item.lstChargeItem.get(j).Value, 2)));
        }
        this.add(PrintText.divider());

        // The total is the stored ChangingAmount, not a sum of the listed items.
        this.add(new PrintText("合计: " + Utils.getRound(item.detail.ChangingAmount, 2), 2));
        this.add(PrintText.divider());
        this.add(new PrintText("\n收费员签名: "));
        this.add(new PrintText("\n主管签名: "));
        this.add(new PrintText("\n打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"), 3));
        this.add(new PrintText("\n第" + item.detail.ChangingTimes + "次打印", 3));

        return this;
    }

    /**
     * 电子票据
     *
     * @param data 缴费单据
     */
    public void printDigitalBill(List<ChargePayOrderDetailE> data) {
        // data must hold at least one row, and the header fields come from the first row.
        ChargePayOrderDetailE order = data.get(0);

        this.add(new PrintText("电子票据", 3));
        this.add(new PrintText("房号: " + order.HouseName));
        this.add(PrintText.divider());

        //收费项目      计费周期        金额
        this.add(new PrintText("收费项目      计费周期      金额"));
        // Grouping keeps every row's PaidChargeSum, so this sum equals the sum over the raw rows.
        double realityMoney = 0;

        List<ChargePayOrderDetailE> groupList = getOrderGroup(data);
        for (ChargePayOrderDetailE chargeItem : groupList) {
            this.add(new PrintText(TongLianPrinter.getTwo(chargeItem.ChargeItemName, Utils.getRound(chargeItem.PaidChargeSum, 2))));

            if (!chargeItem.isDeposit()) {
                this.add(new PrintText(chargeItem.CalcStartDate + "-" + chargeItem.CalcEndDate));
            }
            realityMoney += chargeItem.PaidChargeSum;
        }
        this.add(PrintText.divider());

        this.add(new PrintText("合计: ￥" + Utils.getRound(realityMoney, 2), 2));
        this.add(new PrintText("商户名称: " + order.BillEnding1));
        this.add(new PrintText("开票员: " + order.UserName));
        this.add(new PrintText("支付方式: " + order.PayTypeName + "支付"));
        this.add(new PrintText("支付时间: " + order.OrderPayTime));
        this.add(new PrintText("流水号: " + order.TransSerial));

        // Copy type 2 selects the third footer segment, and the QR entry is built from the bill
        // image URL.
        this.add(new PrintText("\n" + getParam(order, 2), 24, 3, "2" + order.BillJPGUrl));
    }


    /**
     * Merges rows that share ChargeItemID, OrderType and the first four characters of
     * ShouldChargeDate into new objects, keeping the order in which each group first appears and
     * leaving the input rows unchanged. For example, two matching rows paid 10 and 15 become one
     * group paid 25. Each row is matched by a linear scan of the groups built so far.
     */
    public static List<ChargePayOrderDetailE> getOrderGroup(List<ChargePayOrderDetailE> data) {
        List<ChargePayOrderDetailE> groupList = new ArrayList<>();

        for (ChargePayOrderDetailE charge : data) {
            ChargePayOrderDetailE same = null;
            for (ChargePayOrderDetailE group : groupList) {
                if (charge.ChargeItemID == group.ChargeItemID
                        && charge.OrderType == group.OrderType
                        && getYearStr(charge.ShouldChargeDate).equals(getYearStr(group.ShouldChargeDate))) {
                    same = group;
                    break;
                }
            }

            if (same == null) {
                ChargePayOrderDetailE newGroupItem = new ChargePayOrderDetailE();
                newGroupItem.ChargeItemID = charge.ChargeItemID;
                newGroupItem.ChargeItemName = charge.ChargeItemName;
                newGroupItem.OrderType = charge.OrderType;
                newGroupItem.PaidChargeSum = charge.PaidChargeSum;
                newGroupItem.ShouldChargeDate = charge.ShouldChargeDate;
                newGroupItem.CalcStartDate = charge.CalcStartDate;
                newGroupItem.CalcEndDate = charge.CalcEndDate;
                // A null remark is stored as "", so later appends never produce the text "null".
                newGroupItem.ChargeRemark = charge.ChargeRemark != null ? charge.ChargeRemark : "";
                newGroupItem.UseDegrees = charge.UseDegrees;

                groupList.add(newGroupItem);
            } else {
                same.PaidChargeSum += charge.PaidChargeSum;
                // Usage is added up just like the paid amount.
                same.UseDegrees += charge.UseDegrees;
                //计费周期
                if (TextUtils.isEmpty(same.CalcStartDate)
                        || same.CalcStartDate.compareTo(charge.CalcStartDate) > 0) {
                    same.CalcStartDate = charge.CalcStartDate;
                }

                if (TextUtils.isEmpty(same.CalcEndDate)
                        || same.CalcEndDate.compareTo(charge.CalcEndDate) < 0) {
                    same.CalcEndDate = charge.CalcEndDate;
                }

                if (!TextUtils.isEmpty(charge.ChargeRemark)) {
                    // Non-empty remarks are joined with ';', with no separator before the first
                    // one.
                    same.ChargeRemark += (TextUtils.isEmpty(same.ChargeRemark) ? "" : ";") + charge.ChargeRemark;
                }
            }
        }

        return groupList;
    }

    private static String getYearStr(String shouldChargeDate) {
        // Returns the first four characters as the year key, or "" for null or short input.
        if (shouldChargeDate != null && shouldChargeDate.length() >= 4) {
            return shouldChargeDate.substring(0, 4);
        }
        return "";
    }

    /**
     * copyType picks both the '&' segment and the default, so it must be 0, 1 or 2.
     */
    private static String getParam(ChargePayOrderDetailE data, int copyType) {
        // 按联拆分票据参数，并转换其中的换行符
        // 参数format:联1\n联1备注&联2\n联2备注&联3\n联3备注
        final String[] defaultParam = {
                "此联仅作收费依据",
                "此联可在1个月内换取发票\n超出作废",
                "扫一扫，查看票据"
        };

        String param = null;
        String tempStr = data.BillEnding2;
        if (!TextUtils.isEmpty(tempStr)) {
            // For BillEnding2 "A\\nB&C", copyType 0 gives A, a line break and B, copyType 1 gives
            // "C", and copyType 2 finds no segment and uses the third default.
            String[] paramArr = tempStr.split("&");
            if (copyType >= 0 && copyType < paramArr.length) {
                // Turns the two-character sequence backslash-n stored in the data into a real line
                // break.
                param = paramArr[copyType].replace("\\n", "\n");
            }
        }

        // An empty or missing segment also falls back to the built-in default for that copy.
        if (TextUtils.isEmpty(param)) {
            param = defaultParam[copyType];
        }
        return param;
    }
}
