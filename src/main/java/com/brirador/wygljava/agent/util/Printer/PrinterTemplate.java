/*
 * Builds receipts for several printer back ends from the same charge data: paid-order receipts,
 * bill slips carrying a QR code of BillJPGUrl, daily settlement lists and notices of unpaid
 * charges. Depending on the back end, an entry point drives a printer directly (PrintDataService,
 * IWoyouService, the DeviceService/Printer step list or an IPrinter service), returns a Bitmap of
 * an inflated layout, returns fixed-width text, returns a JSON string of typed lines, or shows an
 * AlertDialog. Most paid-order paths first merge detail rows with getOrderGroup or
 * getOrderGroupByHouse, so rows with the same item, order type and charge year print as one line
 * with a summed amount and a widened period. Text layouts rely on the 32-column helpers addLine,
 * getLengthEnd, subStr, getCenter and getTwo, and the copy-specific footer comes from getParam.
 * The static stepList is rebuilt by each DeviceService/Printer method before it is handed to
 * TongLianPrinter.startPrint.
 */
package com.brirador.wygljava.agent.util.Printer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.symetor.deviceservice.aidl.printer.OnPrintListener;
import com.hxb.deviceservice.aidl.printer.IPrinter;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.device.Printer;
import com.brirador.delegate.dialog.AlertDialog;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeBaseActivity;
import com.brirador.wygljava.activity.my.BillPreviewAndPrintActivity;
import com.brirador.wygljava.agent.data.entity.charge.ChargeChangingItemSumE;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderDetailE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryDetailHouseE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryUnpayE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYinLianPayUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.xkw.saoma.QRCodeUtils;

import info.wangchen.simplehud.SimpleHUD;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 *
 * 多种模板，多种打印机
 */
public class PrinterTemplate {

    /**
     * Static, so every caller shares it. Each of the three TongLian methods replaces it with a new
     * list holding one Step and passes that list to TongLianPrinter.startPrint.
     */
    private static List<Printer.Step> stepList;
    //region 打印机测试票据
    public static void printTestByBluetooth(PrintDataService mPrintService, final Activity activity) {
        // Prints a fixed sample receipt to check the Bluetooth link and the column layout.
        // Centered, double height and width are selected before the title so the heading prints
        // enlarged; RESET further down clears these modes for the body.
        mPrintService.selectCommand(PrintDataService.ALIGN_CENTER);
        mPrintService.selectCommand(PrintDataService.DOUBLE_HEIGHT_WIDTH);
        // The title send doubles as the connection test. A false result means nothing was written,
        // so the user is asked to pick a printer and the rest of the sample is skipped. The
        // results of later sends are not checked.
        if (!mPrintService.send("新视窗")) {
            // runOnUiThread lets the toast be shown even when this method is called off the main
            // thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "请先选择打印机", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Two blank lines after the title, then RESET drops the enlarged mode before left
        // alignment is chosen for the body lines.
        mPrintService.send(" " + "\n");
        mPrintService.send(" " + "\n");
        mPrintService.selectCommand(PrintDataService.RESET);
        mPrintService.selectCommand(PrintDataService.ALIGN_LEFT);

        // All values in the sample are literals; no order data is read, so the output is the same
        // on every run.
        mPrintService.send("业主：李四" + "\n");
        mPrintService.send("房号：示例软件园1幢1楼A座" + "\n");
        mPrintService.send("订单号：20170310158945788687" + "\n");
        mPrintService.send("--------------------------------");

        //收费项目、计费周期、金额
        mPrintService.selectCommand(PrintDataService.ALIGN_LEFT);
        // printThreeData lays out the header and each row in three columns.
        // printOwnerPayOrderByBluetooth uses the same helper for real orders, so this sample shows
        // how real rows will fit.
        mPrintService.send(PrintDataService.printThreeData("收费项目", "计费周期", "金额"));
        mPrintService.send(PrintDataService.printThreeData("物业费", "20170101-20170131", "30.00"));
        mPrintService.send(PrintDataService.printThreeData("物业费", "20170201-20170228", "30.00"));
        mPrintService.send(PrintDataService.printThreeData("物业费", "20170301-20170331", "30.00"));

        mPrintService.send("--------------------------------");
        //数量：3 合计：¥90.00
        mPrintService.send(PrintDataService.printTwoData("数量：3", "合计：¥90.00"));
        mPrintService.send("收费员：admin" + "\n");
        mPrintService.send("支付方式：支付宝支付" + "\n");
        mPrintService.send("支付时间：2017.03.07 09:08" + "\n");

        // The sample order number is turned into a 240-pixel QR code by WoyouBytesUtils and sent
        // as a picture with sendpic.
        mPrintService.sendpic(WoyouBytesUtils.getZXingQRCode("20170310158945788687", 240));

        // The footer is centered, and the three trailing blank lines add paper after the last text
        // line.
        mPrintService.selectCommand(PrintDataService.ALIGN_CENTER);
        mPrintService.send("诚信永恒 服务第一" + "\n");
        mPrintService.send("000-00000000" + "\n");
        mPrintService.send("保留小票在一个月内开票有效，超出作废" + "\n");
        mPrintService.send(" " + "\n");
        mPrintService.send(" " + "\n");
        mPrintService.send(" " + "\n");
    }
    //endregion

    /**
     * 缴费订单详情小票打印---商米
     */
    public static void printOwnerPayOrderBySunmi(IWoyouService mWoyouService, ICallback callback, List<ChargePayOrderDetailE> lstOrder){
        // Nothing prints for a null or empty list. Title, customer, house, order number, total,
        // payer, payment data and endings come from the first element only, while every element
        // supplies its own item row, with no merging by getOrderGroup.
        if (lstOrder == null || lstOrder.isEmpty())
            return;
        ChargePayOrderDetailE order = lstOrder.get(0);

        try {
            // Body text uses size 24. The title alone goes through printTextWithFont at 36 with
            // alignment 1, and alignment is set back to 0 before the customer lines.
            mWoyouService.setFontSize(24,callback);
            mWoyouService.setAlignment(1,callback);
            mWoyouService.printTextWithFont(order.BillTitle+"\n", "", 36,callback);
            // Both lineWrap calls pass a null callback, so they report no result to the caller's
            // callback.
            mWoyouService.lineWrap(1,null);
            mWoyouService.sendRAWData(WoyouBytesUtils.getFontVerticalSpacing((byte) 38),callback);
            mWoyouService.setAlignment(0,callback);

            mWoyouService.printText("业主：" + order.CustomerName + "\n",callback);
            mWoyouService.printText("房号：" + order.HouseName + "\n",callback);
            mWoyouService.printText("订单号：" + order.OrderNo + "\n",callback);
            mWoyouService.printText("-------------------------------" + "\n",callback);

            // The header row uses widths 8, 15 and 8 and the item rows below use 7, 17 and 7. Both
            // sets add up to 31, the same width as the 31-dash separator, so header and rows span
            // one line. The aligns array is shared by both.
            String[] strs = {"收费项目", " 计费周期", "金额"};
            int[] widths = {7, 17, 7};
            int[] aligns = new int[]{0, 1, 2};
            widths = new int[]{8, 15, 8};
            mWoyouService.printColumnsText(strs, widths, aligns,callback);

            // The strs array is reused for every row; each iteration writes all three cells before
            // printColumnsText, so no cell keeps a value from the previous row.
            widths = new int[]{7, 17, 7};
            for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
                // When the item name measures more than the 7-unit first column (by
                // WoyouBytesUtils.getBytesLength), the name is printed alone on a left-aligned
                // line and the first cell is left blank, so the period and amount still line up.
                // Example: a name measuring 10 prints on its own line, followed by a row whose
                // first cell is empty.
                if(WoyouBytesUtils.getBytesLength(modChargeOrder.ChargeItemName) > widths[0]){
                    mWoyouService.setAlignment(0,callback);
                    mWoyouService.printText(modChargeOrder.ChargeItemName+"\n",callback);
                    strs[0] = "";
                }else {
                    strs[0] = modChargeOrder.ChargeItemName;
                }
                strs[1] = modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate;
                // The amount is the element's PaidChargeSum rounded to two decimals by
                // Utils.getRound, and the period cell is CalcStartDate and CalcEndDate joined by a
                // dash.
                strs[2] = Utils.getRound(modChargeOrder.PaidChargeSum,2);
                mWoyouService.printColumnsText(strs, widths, aligns,callback);
            }
            mWoyouService.setAlignment(0,callback);
            mWoyouService.printText("-------------------------------" + "\n",callback);
            // The count is the number of detail elements and the total is OrderAmount from the
            // first element, not a sum of the printed rows. Widths 16 and 15 with alignments 0 and
            // 2 split the 31-unit line between count and total.
            mWoyouService.printColumnsText(new String[]{"数量：" + lstOrder.size(),"合计：¥" + Utils.getRound(order.OrderAmount, 2)},
                    new int[]{16,15},
                    new int[]{0, 2},
                    callback);

            mWoyouService.sendRAWData(WoyouBytesUtils.getFontVerticalSpacing((byte) 38),callback);
            mWoyouService.setAlignment(0,callback);
            mWoyouService.printText("收费员：" + order.UserName + "\n",callback);
            mWoyouService.printText( "支付方式：" + order.PayTypeName + "支付\n",callback);
            mWoyouService.printText( "支付时间：" + order.OrderPayTime+"\n",callback);
            mWoyouService.setAlignment(1,callback);
            // The order number becomes a 240-pixel QR code from WoyouBytesUtils. It is sent as raw
            // bytes while alignment 1 is set, the same alignment used for the title.
            byte[] buf = WoyouBytesUtils.getZXingQRCode(order.OrderNo,240);
            mWoyouService.sendRAWData(buf ,callback);
            mWoyouService.printText( order.BillEnding1 + "\n",callback);
            mWoyouService.printText(order.BillEnding2+"\n",callback);
            mWoyouService.printText(order.Remark+"\n",callback);
            // Three line feeds end the receipt. A RemoteException from any call stops the rest of
            // the receipt; it is only logged, so the caller gets no sign that printing stopped
            // part way.
            mWoyouService.lineWrap(3, null);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 缴费订单详情小票打印---蓝牙
     *
     * @param orderDetailList 订单详情列表
     */
    public static void printOwnerPayOrderByBluetooth(PrintDataService mPrintService, List<ChargePayOrderDetailE> orderDetailList, final Activity activity, int printType) {
        // Returns without printing on null or empty input. The first element supplies the title
        // and all header and footer fields, and every element becomes its own three-column row.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);

        //标题
        mPrintService.selectCommand(PrintDataService.RESET);
        mPrintService.selectCommand(PrintDataService.DOUBLE_HEIGHT_WIDTH);
        mPrintService.selectCommand(PrintDataService.ALIGN_CENTER);
        // The title send is the connection check. On failure printType sets the reaction: 2 opens
        // BillPreviewAndPrintActivity with the extra type set to 2, 1 shows a toast on the UI
        // thread, and any other value returns with no feedback.
        if (!mPrintService.send(orderDetail.BillTitle)) {
            if (printType == 2){
                Intent intent = new Intent(activity, BillPreviewAndPrintActivity.class);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
            }
            if (printType == 1) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "请先选择打印机", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return;
        }
        // Two blank lines follow the title. RESET then clears the double-size and centered modes,
        // and left alignment is chosen for the body lines.
        mPrintService.send(" " + "\n");
        mPrintService.send(" " + "\n");
        mPrintService.selectCommand(PrintDataService.RESET);
        mPrintService.selectCommand(PrintDataService.ALIGN_LEFT);

        //业主、房号、订单号
        mPrintService.send("业主：" + orderDetail.CustomerName + "\n");
        mPrintService.send("房号：" + orderDetail.HouseName + "\n");
        mPrintService.send("订单号：" + orderDetail.OrderNo + "\n");

        mPrintService.send("--------------------------------");

        //收费项目、计费周期、金额
        mPrintService.selectCommand(PrintDataService.ALIGN_LEFT);
        mPrintService.send(PrintDataService.printThreeData("收费项目", "计费周期", "金额"));

        //累加每一个详情
        for (ChargePayOrderDetailE orderDetailTemp : orderDetailList) {
            // Rows come from the raw list, not from getOrderGroup, so a repeated item prints once
            // per detail element. Each row holds the item name, the start and end of the period
            // joined by a dash, and PaidChargeSum rounded to two decimals.
            mPrintService.send(PrintDataService.printThreeData(orderDetailTemp.ChargeItemName, orderDetailTemp.CalcStartDate + "-" + orderDetailTemp.CalcEndDate, Utils.getRound(orderDetailTemp.PaidChargeSum, 2)));
        }

        mPrintService.send("--------------------------------");
        //数量、合计
        mPrintService.send(PrintDataService.printTwoData("数量：" + orderDetailList.size(), "合计：¥" + Utils.getRound(orderDetail.OrderAmount, 2)));
        // Payer, payment type and payment time come from the first element; PayTypeName gets a
        // fixed suffix, the same suffix used on the other receipt paths.
        mPrintService.send("收费员：" + orderDetail.UserName + "\n");
        mPrintService.send("支付方式：" + orderDetail.PayTypeName + "支付\n");
        mPrintService.send("支付时间：" + orderDetail.OrderPayTime + "\n");

        // The order-number QR code comes from the same WoyouBytesUtils generator as the
        // IWoyouService path, at 240 pixels, and is sent with sendpic.
        mPrintService.sendpic(WoyouBytesUtils.getZXingQRCode(orderDetail.OrderNo, 240));

        // The footer is centered and made of BillEnding1, BillEnding2 and Remark from the first
        // element, followed by three blank lines that add paper.
        mPrintService.selectCommand(PrintDataService.ALIGN_CENTER);
        mPrintService.send(orderDetail.BillEnding1 + "\n");
        mPrintService.send(orderDetail.BillEnding2 + "\n");
        mPrintService.send(orderDetail.Remark + "\n");
        mPrintService.send(" " + "\n");
        mPrintService.send(" " + "\n");
        mPrintService.send(" " + "\n");
    }


    /**
     * 缴费订单详情小票打印---银联HD
     *
     * @param orderDetailList 订单详情列表
     */
    public static void printOwnerPayOrderByYinLianHD(Context mContext, List<ChargePayOrderDetailE> orderDetailList, boolean isCustomerPart, int printCount, ThirdYinLianPayUtils.IPrintPrepared listener) {
        // Returns without calling the listener when the list is null or empty, so a caller waiting
        // on onPrepared gets no callback in that case. Otherwise the receipt layout is filled here
        // and printOwnerPayOrderByYinLianHD_setLogo produces the bitmap and delivers it.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);
        // The layout is inflated without a parent and is never attached to a window here; it
        // serves only as the source for the bitmap snapshot of lnlContent.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.a_charge_pay_yinlian_print_hd, null);
        TextView txvBillSubTitle = rootView.findViewById(R.id.txvBillSubTitle);
        TextView txvCustomerName = rootView.findViewById(R.id.txvCustomerName);
        LinearLayout lnlItemParent = rootView.findViewById(R.id.lnlItemParent);
        LinearLayout lnlQrCode = rootView.findViewById(R.id.lnlQrCode);
        TextView txvOrderAmount = rootView.findViewById(R.id.txvOrderAmount);
        TextView txvBillEnding1 = rootView.findViewById(R.id.txvBillEnding1);
        TextView txvMerchantNo = rootView.findViewById(R.id.txvMerchantNo);
        TextView txvTerminalNo = rootView.findViewById(R.id.txvTerminalNo);
        TextView txvUserName = rootView.findViewById(R.id.txvUserName);
        TextView txvPayTypeName = rootView.findViewById(R.id.txvPayTypeName);
        TextView txvBillAmount= rootView.findViewById(R.id.txvBillAmount);
        TextView txvOrderPayTime = rootView.findViewById(R.id.txvOrderPayTime);
        TextView txvTransSerial = rootView.findViewById(R.id.txvTransSerial);
        TextView txvSign = rootView.findViewById(R.id.txvSign);
        TextView txvPrintCount = rootView.findViewById(R.id.txvPrintCount);

        ImageView iv_logo = rootView.findViewById(R.id.iv_logo);
        TextView txvBillTitle = rootView.findViewById(R.id.txvBillTitle);

        //透传信息
        JSONObject jsonObject = JSON.parseObject(orderDetail.ThirdTransData);
        // merchantNo, terminalNo and merchantName are read from the ThirdTransData JSON;
        // merchantName goes into the BillEnding1 field. When parsing gives null or an empty object
        // these three views keep their layout text.
        if (jsonObject != null && !jsonObject.isEmpty()) {
            String merchantNo = jsonObject.getString("merchantNo");
            String terminalNo = jsonObject.getString("terminalNo");
            String merchantName = jsonObject.getString("merchantName");
            txvMerchantNo.setText(merchantNo);
            txvTerminalNo.setText(terminalNo);
            txvBillEnding1.setText(merchantName);
        }

        // isCustomerPart selects the copy. The customer copy shows the QR block and hides the
        // signature line, and the merchant copy hides the QR block and shows the signature line.
        txvBillSubTitle.setText(isCustomerPart ? "客户留存" : "商户留存");
        lnlQrCode.setVisibility(isCustomerPart ? View.VISIBLE : View.GONE);
        // For one fixed CompanyName the logo drawable is swapped and the QR block is hidden, even
        // on the customer copy. When PhotoFileID is positive, the Glide load in the logo step
        // later replaces this drawable.
        if ("恒大健康集团".equals(orderDetail.CompanyName)) {
            iv_logo.setImageResource(R.drawable.icon_logo_hk);
            lnlQrCode.setVisibility(View.GONE);
        }
        txvCustomerName.setText(orderDetail.CustomerName);
        // The amount appears twice, once as a plain two-decimal number and once with a currency
        // code prefix in the bill amount field. Both come from OrderAmount on the first element.
        txvOrderAmount.setText(Utils.getRound(orderDetail.OrderAmount, 2));
        txvUserName.setText(orderDetail.UserName);
        txvPayTypeName.setText(orderDetail.PayTypeName + "支付");
        txvBillAmount.setText("RMB " + Utils.getRound(orderDetail.OrderAmount, 2));
        txvOrderPayTime.setText(orderDetail.OrderPayTime);
        txvTransSerial.setText(orderDetail.TransSerial);
        txvSign.setVisibility(isCustomerPart ? View.GONE : View.VISIBLE);
        // printCount is shown as passed in; this method does not change it.
        txvPrintCount.setText("第" + printCount + "次打印");

        // Rows are bucketed by house name and each bucket is merged by getOrderGroup. The house
        // blocks follow HashMap iteration order, so they need not appear in the order of the input
        // list.
        HashMap<String, List<ChargePayOrderDetailE>> orderGroupByHouse = getOrderGroupByHouse(orderDetailList);
        for (String houseName : orderGroupByHouse.keySet()) {
            // remark gathers the ChargeRemark values of this house's merged rows, joined by
            // semicolons, and starts empty again for every house.
            String remark = "";
            List<ChargePayOrderDetailE> lstOrder = orderGroupByHouse.get(houseName);
            // Each house block is a house-name line, a header row of three columns, one row per
            // merged item and a remark line. Text is sized in raw pixels (24 px) and the margins
            // of 5 are also pixels, so the snapshot does not depend on screen density.
            TextView tvHouseName = new TextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            tvHouseName.setLayoutParams(params);
            tvHouseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            tvHouseName.setTextColor(Color.BLACK);
            tvHouseName.setTypeface(Typeface.SERIF);
            tvHouseName.setText("房号: "+houseName);
            lnlItemParent.addView(tvHouseName);

            LinearLayout lnlLy = new LinearLayout(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            lnlLy.setLayoutParams(params);
            lnlLy.setOrientation(LinearLayout.HORIZONTAL);

            // The three header cells each take weight 1, so they share the row width equally; the
            // amount header is also placed at the right by its gravity.
            TextView txvItemName = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            txvItemName.setLayoutParams(params);
            txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvItemName.setTextColor(Color.BLACK);
            txvItemName.setTypeface(Typeface.SERIF);
            txvItemName.setText("收费项目");
            lnlLy.addView(txvItemName);

            TextView tvCalcDate = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            tvCalcDate.setLayoutParams(params);
            tvCalcDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            tvCalcDate.setTextColor(Color.BLACK);
            tvCalcDate.setTypeface(Typeface.SERIF);
            tvCalcDate.setText("计费周期");
            lnlLy.addView(tvCalcDate);

            TextView tvAmount = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.gravity = Gravity.RIGHT;
            tvAmount.setLayoutParams(params);
            tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            tvAmount.setTextColor(Color.BLACK);
            tvAmount.setTypeface(Typeface.SERIF);
            tvAmount.setText("金额");
            lnlLy.addView(tvAmount);
            lnlItemParent.addView(lnlLy);

            // Item rows have two cells. The name cell takes the spare width through weight 1, and
            // the amount cell wraps its text and fills the row's height. Non-deposit rows show the
            // period on a second line under the name; deposit rows show the name only.
            for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
                lnlLy = new LinearLayout(mContext);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 5, 0, 0);
                lnlLy.setLayoutParams(params);
                lnlLy.setOrientation(LinearLayout.HORIZONTAL);

                txvItemName = new TextView(mContext);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                txvItemName.setLayoutParams(params);
                txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                txvItemName.setTextColor(Color.BLACK);
                txvItemName.setTypeface(Typeface.SERIF);
                if (!modChargeOrder.isDeposit()) {
                    txvItemName.setText(modChargeOrder.ChargeItemName + "\n" + modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate);
                } else {
                    txvItemName.setText(modChargeOrder.ChargeItemName);
                }
                lnlLy.addView(txvItemName);

                tvAmount = new TextView(mContext);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tvAmount.setLayoutParams(params);
                tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                tvAmount.setTextColor(Color.BLACK);
                tvAmount.setTypeface(Typeface.SERIF);
                tvAmount.setText(Utils.getRound(modChargeOrder.PaidChargeSum, 2));
                lnlLy.addView(tvAmount);
                lnlItemParent.addView(lnlLy);

                // A semicolon goes before every remark except the one on the first merged row,
                // which is found by reference. Example: remarks "A" and "B" on the first and third
                // rows give "A;B".
                if (!TextUtils.isEmpty(modChargeOrder.ChargeRemark)) {
                    if (modChargeOrder == lstOrder.get(0)) {
                        remark += modChargeOrder.ChargeRemark;
                    } else {
                        remark += ";" + modChargeOrder.ChargeRemark;
                    }
                }
            }


            // A remark line is added for every house; when no row had a remark it shows only the
            // label.
            TextView tvRemark = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvRemark.setLayoutParams(params);
            tvRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            tvRemark.setTextColor(Color.BLACK);
            tvRemark.setTypeface(Typeface.SERIF);
            tvRemark.setText("备注: "+remark);
            lnlItemParent.addView(tvRemark);
        }

        // All text views are filled before this call. The logo step then takes the snapshot,
        // either at once or after an image load, and passes it to listener.onPrepared.
        printOwnerPayOrderByYinLianHD_setLogo(mContext, orderDetail, rootView, iv_logo, txvBillTitle, listener);
    }

    private static void printOwnerPayOrderByYinLianHD_setLogo(Context mContext, ChargePayOrderDetailE orderDetail, View rootView, ImageView iv_logo, TextView txvBillTitle, ThirdYinLianPayUtils.IPrintPrepared listener) {
        // With a PhotoFileID, the logo loads asynchronously and the snapshot is taken in
        // onResourceReady. The listener therefore hears back later, on the Glide callback, and on
        // this branch onPrepared is reached through onResourceReady, or through onLoadFailed with
        // the layout's own logo. IsHideLogo is consulted
        // only when there is no PhotoFileID.
        if (orderDetail.PhotoFileID > 0){
            // MenuUtils turns the file ID into an image URL. Glide loads the image into an
            // anonymous SimpleTarget rather than straight into the ImageView, so the snapshot can
            // be taken exactly when the drawable has been set.
            String   strImgUrl = MenuUtils.GetImageUrlByFileID(orderDetail.PhotoFileID);
            Glide.with(mContext).load(strImgUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super  Drawable> transition) {
                    iv_logo.setImageDrawable(resource);
                    //设置图片成功之后，再显示需要打印的view
                    listener.onPrepared(BitmapUtils.getBitmapFromView(rootView.findViewById(R.id.lnlContent)));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // On a failed load the layout's own logo stays in place and the snapshot is
                    // still sent, so onPrepared is called even when the image is missing.
                    listener.onPrepared(BitmapUtils.getBitmapFromView(rootView.findViewById(R.id.lnlContent)));
                }
            });
        }else {
            // IsHideLogo equal to 1 removes the logo (GONE, so it takes no space) and gives the
            // title a 20-pixel top margin in its place; any other value keeps the logo.
            if (orderDetail.IsHideLogo == 1){
                iv_logo.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0 ,0);
                txvBillTitle.setLayoutParams(params);
            }
            // Without a remote logo the snapshot is taken at once, so onPrepared runs before this
            // method returns.
            listener.onPrepared(BitmapUtils.getBitmapFromView(rootView.findViewById(R.id.lnlContent)));
        }
    }

    /**
     * 缴费订单详情小票打印---银联
     *
     * @param orderDetailList 订单详情列表
     * @param isCustomerPart  是否客户联
     * @param printCount      打印次数
     */
    public static Bitmap printOwnerPayOrderByYinLian(Context mContext, List<ChargePayOrderDetailE> orderDetailList, boolean isCustomerPart, int printCount, int BillTypeID) {
        // Returns null for null or empty input, so callers must check before printing. Otherwise
        // the layout is filled and a bitmap of its lnlContent view is returned synchronously.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return null;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.a_charge_pay_yinlian_print, null);
        TextView txvBillTitle = rootView.findViewById(R.id.txvBillTitle);
        TextView txvBillSubTitle = rootView.findViewById(R.id.txvBillSubTitle);
        LinearLayout lnlCustomerName = rootView.findViewById(R.id.lnlCustomerName);
        TextView txvCustomerName = rootView.findViewById(R.id.txvCustomerName);
        TextView txvCustomer = rootView.findViewById(R.id.txvCustomer);
        TextView txvHouseName = rootView.findViewById(R.id.txvHouseName);
        LinearLayout lnlItemParent = rootView.findViewById(R.id.lnlItemParent);
        TextView txvOrderAmount = rootView.findViewById(R.id.txvOrderAmount);
        LinearLayout lnlBillEnding1 = rootView.findViewById(R.id.lnlBillEnding1);
        TextView txvBillEnding1 = rootView.findViewById(R.id.txvBillEnding1);
        TextView txvUserName = rootView.findViewById(R.id.txvUserName);
        TextView txvPayTypeName = rootView.findViewById(R.id.txvPayTypeName);
        TextView txvOrderPayTime = rootView.findViewById(R.id.txvOrderPayTime);
        TextView txvTransSerial = rootView.findViewById(R.id.txvTransSerial);

        //票据编号
        LinearLayout lnlBillNum = rootView.findViewById(R.id.lnlBillNum);
        TextView txvBillNum = rootView.findViewById(R.id.txvBillNum);

        TextView txvBillEnding2 = rootView.findViewById(R.id.txvBillEnding2);
        TextView txvSign = rootView.findViewById(R.id.txvSign);

        TextView txvPrintCount = rootView.findViewById(R.id.txvPrintCount);

        //备注
        LinearLayout lnlRemark = rootView.findViewById(R.id.lnlRemark);
        TextView txvRemark = rootView.findViewById(R.id.txvRemark);

        // The subtitle first depends only on the copy; for the merchant copy it may be replaced
        // below on one package build.
        txvBillSubTitle.setText(isCustomerPart ? "客户留存" : "商户留存");

        // The app setting at index 48 controls the customer-name row: 0 hides it and any other
        // value shows it.
        int showBusinessCategoryStatus = LocalStoreSingleton.getInstance().getAppSettingByIndex(48);
        if (showBusinessCategoryStatus == 0) {
            lnlCustomerName.setVisibility(View.GONE);
        } else {
            lnlCustomerName.setVisibility(View.VISIBLE);
        }

        // Only when isPackageZM is true: the merchant-copy subtitle depends on BillTypeID (0 gives
        // one label, any other value the other) and the remark row is made visible. The customer
        // copy keeps its default label.
        if (GlobalApplication.getInstance().isPackageZM(mContext)) {
            if (!isCustomerPart) {
                if (BillTypeID == 0)
                    txvBillSubTitle.setText("项目留存");
                else
                    txvBillSubTitle.setText("财务留存");
            }
            lnlRemark.setVisibility(View.VISIBLE);
        }

        txvCustomerName.setText(orderDetail.CustomerName);
        txvHouseName.setText(orderDetail.HouseName);
        txvOrderAmount.setText(Utils.getRound(orderDetail.OrderAmount, 2));
        txvBillEnding1.setText(orderDetail.BillEnding1);
        txvUserName.setText(orderDetail.UserName);
        txvPayTypeName.setText(orderDetail.PayTypeName + "支付");
        txvOrderPayTime.setText(orderDetail.OrderPayTime);
        txvTransSerial.setText(orderDetail.TransSerial);

        // The bill-number row is made visible only when BillJPGUrl is empty and BillNum is set; in
        // every other case it keeps the layout's default visibility.
        if (TextUtils.isEmpty(orderDetail.BillJPGUrl) && !TextUtils.isEmpty(orderDetail.BillNum)) {
            lnlBillNum.setVisibility(View.VISIBLE);
            txvBillNum.setText(orderDetail.BillNum);
        }

        //留存文案，商户联显示签名
        txvBillEnding2.setText(getParam(orderDetail, isCustomerPart ? 1 : 0));
        // getParam takes part 0 for the merchant copy and part 1 for the customer copy, from
        // BillEnding2 or from the built-in defaults.
        txvSign.setVisibility(isCustomerPart ? View.GONE : View.VISIBLE);

        txvPrintCount.setText("第" + printCount + "次打印");
        // Rows are merged by getOrderGroup first, so each line shows the summed amount for one
        // item, order type and charge year. The remark joins each merged row's ChargeRemark, which
        // is the remark of the first row in that group.
        String remark = "";
        List<ChargePayOrderDetailE> lstOrder = getOrderGroup(orderDetailList);

        for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
            // Each merged row is a horizontal pair: a name cell with weight 1, carrying the period
            // on a second line for non-deposit rows, and an amount cell that fills the row's
            // height.
            LinearLayout lnlLy = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            lnlLy.setLayoutParams(params);
            lnlLy.setOrientation(LinearLayout.HORIZONTAL);

            TextView txvItemName = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            txvItemName.setLayoutParams(params);
            txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvItemName.setTextColor(Color.BLACK);
            txvItemName.setTypeface(Typeface.SERIF);
            if (!modChargeOrder.isDeposit()) {
                txvItemName.setText(modChargeOrder.ChargeItemName + "\n" + modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate);
            } else {
                txvItemName.setText(modChargeOrder.ChargeItemName);
            }
            lnlLy.addView(txvItemName);

            TextView txvAmount = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txvAmount.setLayoutParams(params);
            txvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvAmount.setTextColor(Color.BLACK);
            txvAmount.setTypeface(Typeface.SERIF);
            txvAmount.setText(Utils.getRound(modChargeOrder.PaidChargeSum, 2));
            lnlLy.addView(txvAmount);

            lnlItemParent.addView(lnlLy);

            if (!TextUtils.isEmpty(modChargeOrder.ChargeRemark)) {
                if (modChargeOrder == lstOrder.get(0)) {
                    remark += modChargeOrder.ChargeRemark;
                } else {
                    remark += ";" + modChargeOrder.ChargeRemark;
                }
            }
        }
        // txvRemark is filled on every build, but this method makes the remark row visible only in
        // the isPackageZM case.
        txvRemark.setText(remark);

        // Only the lnlContent subtree is captured, so parts of the layout outside it do not reach
        // the bitmap.
        return BitmapUtils.getBitmapFromView(rootView.findViewById(R.id.lnlContent));
    }

    /**
     * 缴费订单详情小票打印---同联
     */
    public static void printOwnerPayOrderByTongLian(final Context context, List<ChargePayOrderDetailE> lstOrder, final boolean isCustomerPart, final int printCount, final String billUrl) {
        // Logs in to DeviceService first; a failed login is only logged and the method carries on.
        // Every early return below logs out again, and no logout follows startPrint in this
        // method.
        try {
            DeviceService.login(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lstOrder == null || lstOrder.isEmpty()) {
            DeviceService.logout();
            return;
        }

        final ChargePayOrderDetailE order = lstOrder.get(0);

        // 检查打印机状态
        if (TongLianPrinter.getPrinterStatus() != 0) {
            // Any printer status other than 0 stops the job with a toast on the application
            // context and a logout, before any step is queued.
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "ERROR_PRINT", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }

        // A single Step is queued. Its doPrint runs when the printer executes the list and uses
        // the parameters and first order element captured here.
        stepList = new ArrayList<>();

        //-----开始打印----
        if (null == stepList) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "printer has not inited!", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }

        stepList.add(new Printer.Step() {
            public void doPrint(Printer printer) throws Exception {
                // 设置格式
                Printer.Format format = new Printer.Format();
                // The format constants select 24x12-dot ASCII glyphs and 24x24-dot Chinese glyphs
                // at 1x scale, and automatic truncation is switched off before the format is
                // applied.
                format.setAscScale(Printer.Format.ASC_SC1x1);
                format.setAscSize(Printer.Format.ASC_DOT24x12);
                format.setHzScale(Printer.Format.HZ_SC1x1);
                format.setHzSize(Printer.Format.HZ_DOT24x24);

                printer.setAutoTrunc(false);
                printer.setFormat(format);

                //标题
                printer.printMid("交易凭证\n");

                //留存
                printer.printText("\n");
                printer.printText(isCustomerPart ? "客户留存\n" : "商户留存\n");
                printer.printText("\n");

                //房号
                printer.printText("房号: " + order.HouseName + "\n");

                //分隔线
                printer.printText("--------------------------------\n");

                //收费项目、计费周期、金额
                printer.printText("收费项目      计费周期      金额\n");

                // remark and the merged rows are worked out inside doPrint, when the step runs,
                // from the lstOrder list captured by the anonymous class.
                String remark = "";

                //累加明细
                List<ChargePayOrderDetailE> lstGroup = getOrderGroup(lstOrder);
                for (ChargePayOrderDetailE modChargeOrder : lstGroup) {
                    // TongLianPrinter.getTwo joins the item name and its two-decimal amount on one
                    // line; non-deposit rows follow with the period on their own line.
                    printer.printText(TongLianPrinter.getTwo(modChargeOrder.ChargeItemName, Utils.getRound(modChargeOrder.PaidChargeSum, 2)) + "\n");
                    if (!modChargeOrder.isDeposit()) {
                        printer.printText(modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate + "\n");
                    }
                    if (!TextUtils.isEmpty(modChargeOrder.ChargeRemark)) {
                        if (modChargeOrder == lstGroup.get(0)) {
                            remark += modChargeOrder.ChargeRemark;
                        } else {
                            remark += ";" + modChargeOrder.ChargeRemark;
                        }
                    }
                }

                //分隔线
                printer.printText("--------------------------------\n");

                //合计
                printer.printText(Printer.Alignment.RIGHT, "合计: ￥" + Utils.getRound(order.OrderAmount, 2) + "\n");

                //商户名称、收款员、支付方式、支付时间
                printer.printText("商户名称: " + order.BillEnding1 + "\n");
                printer.printText("收费员: " + order.UserName + "\n");
                printer.printText("支付方式: " + order.PayTypeName + "支付\n");
                printer.printText("支付时间: " + order.OrderPayTime + "\n");
                printer.printText("流水号: " + order.TransSerial + "\n");
                // A bill-number line appears only when BillJPGUrl is empty and BillNum is set, the
                // same rule as the bitmap receipt.
                if (TextUtils.isEmpty(order.BillJPGUrl) && !TextUtils.isEmpty(order.BillNum)) {
                    printer.printText("票据号码: " + order.BillNum + "\n");
                }
                printer.printText("备注: " + remark + "\n");

                //留存文案
                printer.printText("\n");
                // The centered footer comes from getParam, part 1 for the customer copy and part 0
                // for the merchant copy.
                printer.printText(Printer.Alignment.CENTER, getParam(order, isCustomerPart ? 1 : 0) + "\n");
                printer.printText("\n");

                //签名
                if (!isCustomerPart) {
                    printer.printText("交款人签名: \n");
                    printer.printText("\n");
                }

                // Only customer copies with a non-empty billUrl get the QR block. The code is 160
                // dp converted to pixels, compressed to JPEG at quality 100 and passed to
                // printImageNew as bytes.
                if (isCustomerPart && !TextUtils.isEmpty(billUrl)) {
                    printer.printText(Printer.Alignment.CENTER, "扫码可开票据\n");

                    int dp = Utils.dp2px(context, 160);
                    Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(billUrl, dp);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] buff = baos.toByteArray();
                    printer.printImageNew(Printer.Alignment.CENTER, buff);

                    printer.printText("\n");
                }

                //第几次打印
                printer.printText(Printer.Alignment.CENTER, "第" + printCount + "次打印\n");

                printer.printText("\n\n\n\n\n");
            }
        });

        // startPrint receives the static list. Its one step is complete at this point, but the
        // list itself is the shared field that the next TongLian call replaces.
        TongLianPrinter.startPrint(stepList);
    }


    /**
     * 缴费订单详情小票打印---易生
     */
    public static String printOwnerPayOrderByYiSheng(Context mContext, List<ChargePayOrderDetailE> orderDetailList, boolean isCustomerPart, int printCount) {
        // Returns null for null or empty input; otherwise a JSON string of the form {"list":
        // [...]} whose entries are {type, content} pairs made by add. Type 6 holds the title,
        // total, footer and print count, type 2 the other lines, and type 5 only the QR URL.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return null;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        add(6, "交易凭证", jsonArray);
        // Empty type-2 entries serve as blank lines between blocks.
        add(2, "", jsonArray);

        add(2, isCustomerPart ? "客户留存" : "商户留存", jsonArray);
        add(2, "", jsonArray);

        add(2, "房号: " + orderDetail.HouseName, jsonArray);
        add(2, "--------------------------------", jsonArray);

        String remark = "";
        List<ChargePayOrderDetailE> lstOrder = getOrderGroup(orderDetailList);
        for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
            // Each merged row is one line of name, two spaces, currency sign and amount, plus a
            // period line for non-deposit rows; no column padding is applied in the JSON output.
            add(2, modChargeOrder.ChargeItemName + "  ￥" + Utils.getRound(modChargeOrder.PaidChargeSum, 2), jsonArray);
            if (!modChargeOrder.isDeposit()) {
                add(2, modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate, jsonArray);
            }
            if (!TextUtils.isEmpty(modChargeOrder.ChargeRemark)) {
                if (modChargeOrder == lstOrder.get(0)) {
                    remark += modChargeOrder.ChargeRemark;
                } else {
                    remark += ";" + modChargeOrder.ChargeRemark;
                }
            }
        }

        add(2, "--------------------------------", jsonArray);
        add(6, "合计: ￥" + Utils.getRound(orderDetail.OrderAmount, 2), jsonArray);
        add(2, "商户名称: " + orderDetail.BillEnding1, jsonArray);
        add(2, "收费员: " + orderDetail.UserName, jsonArray);
        add(2, "支付方式: " + orderDetail.PayTypeName + "支付", jsonArray);
        add(2, "支付时间: " + orderDetail.OrderPayTime, jsonArray);
        add(2, "流水号: " + orderDetail.TransSerial, jsonArray);
        add(2, "备注: " + remark, jsonArray);
        add(2, "", jsonArray);

        add(6, getParam(orderDetail, isCustomerPart ? 1 : 0), jsonArray);
        add(2, "", jsonArray);

        // The merchant copy gets a signature line and a blank line. The customer copy gets a QR
        // entry only when the stored company ID is "221"; otherwise it gets neither.
        if (!isCustomerPart) {
            add(2, "交款人签名: ", jsonArray);
            add(2, "", jsonArray);
        }else if ("221".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            // The query string is extended with OrderNo, the sub-database config ID and the
            // current time in milliseconds, using '&' when billUrl already contains '?' and '?'
            // otherwise. Example: billUrl "p?a=1", OrderNo "N1" and dbid 7 give
            // "p?a=1&OrderNo=N1&dbid=7&t=" followed by the milliseconds.
            String url =  orderDetail.billUrl+(orderDetail.billUrl.contains("?")?"&":"?")+"OrderNo="+orderDetail.OrderNo+"&dbid="+LocalStoreSingleton.getInstance().getSubDBConfigID()+"&t="+new Date().getTime();
            add(5, url, jsonArray);
        }

        add(6, "第" + printCount + "次打印", jsonArray);

        jsonObject.put("list" , jsonArray);
        return jsonObject.toString();
    }

    /**
     * Appends one {type, content} object to the array. The array order is the print order, and
     * neither type nor content is checked.
     */
    public static void add(int type, String content, JSONArray jsonArray){
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("content", content);
        jsonArray.add(json);
    }

    /**
     * 缴费订单详情小票打印---农行云净联
     */
    public static String printOwnerPayOrderByNongHangYJL(List<ChargePayOrderDetailE> orderDetailList, boolean isCustomerPart, int printCount) {
        // Returns null for null or empty input; otherwise one newline-separated text block, with
        // the title, total, footer and print count centered by getCenter on a 32-column line.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return null;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(getCenter("交易凭证"));
        stringBuffer.append("\n\n");

        stringBuffer.append(isCustomerPart ? "客户留存" : "商户留存");
        stringBuffer.append("\n\n");

        stringBuffer.append("房号: " + orderDetail.HouseName);
        stringBuffer.append("\n\n");

        stringBuffer.append("--------------------------------");
        stringBuffer.append("\n");

        String remark = "";
        List<ChargePayOrderDetailE> lstOrder = getOrderGroup(orderDetailList);
        for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
            // Merged rows print as name, two spaces, currency sign and amount, followed by a
            // period line for non-deposit rows, with no column padding.
            stringBuffer.append(modChargeOrder.ChargeItemName + "  ￥" + Utils.getRound(modChargeOrder.PaidChargeSum, 2));
            stringBuffer.append("\n");
            if (!modChargeOrder.isDeposit()) {
                stringBuffer.append(modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate);
                stringBuffer.append("\n");
            }
            if (!TextUtils.isEmpty(modChargeOrder.ChargeRemark)) {
                if (modChargeOrder == lstOrder.get(0)) {
                    remark += modChargeOrder.ChargeRemark;
                } else {
                    remark += ";" + modChargeOrder.ChargeRemark;
                }
            }
        }

        stringBuffer.append("--------------------------------");
        stringBuffer.append("\n\n");
        stringBuffer.append(getCenter("合计: ￥" + Utils.getRound(orderDetail.OrderAmount, 2)));
        stringBuffer.append("\n");

        stringBuffer.append("商户名称: " + orderDetail.BillEnding1);
        stringBuffer.append("\n");

        stringBuffer.append("收费员: " + orderDetail.UserName);
        stringBuffer.append("\n");

        stringBuffer.append("支付方式: " + orderDetail.PayTypeName + "支付");
        stringBuffer.append("\n");

        stringBuffer.append("支付时间: " + orderDetail.OrderPayTime);
        stringBuffer.append("\n");
        stringBuffer.append("流水号: " + orderDetail.TransSerial);
        stringBuffer.append("\n");

        stringBuffer.append("备注: " + remark);
        stringBuffer.append("\n\n");

        // getParam text can contain line breaks (the default customer text has one). getCenter
        // pads only in front of the whole string, so only its first line is indented.
        stringBuffer.append(getCenter(getParam(orderDetail, isCustomerPart ? 1 : 0)));
        stringBuffer.append("\n\n");

        if (!isCustomerPart) {
            stringBuffer.append("交款人签名: ");
            stringBuffer.append("\n\n");
        }

        stringBuffer.append(getCenter("第" + printCount + "次打印"));
        stringBuffer.append("\n\n\n\n\n");

        return stringBuffer.toString();
    }

    /**
     * Left-pads the item so it sits in the middle of a 32-column line, measured by
     * Utils.getBytesLength. The padding is half the spare width, rounded down, and is empty when
     * the item is 32 or wider. Example: a width of 9 leaves 23, so 11 spaces are added.
     */
    public static String getCenter(String item) {
        int itemWidth = 32;
        int itemTempWidth = Utils.getBytesLength(item);
        itemWidth -= itemTempWidth;
        String space = "";
        if (itemWidth > 0) {
            for (int j = 0; j < itemWidth / 2; j++) {
                space += " ";
            }
        }
        return space + item;
    }


    /**
     * 缴费订单详情小票打印---百富
     */
    public static void printOwnerPayOrderByBaiFu(final Context mContext, final List<ChargePayOrderDetailE> lstOrder, final boolean isCustomerPart, final int printCount) {
        // Returns on null or empty input. Otherwise the receipt is built inside the callback
        // passed to BaiFuPrinter.customPrint, using the IPrinter it supplies; for the merchant
        // copy, a customer copy is scheduled after startPrint.
        if (lstOrder == null || lstOrder.isEmpty()) {
            return;
        }

        final ChargePayOrderDetailE orderDetail = lstOrder.get(0);

        BaiFuPrinter.customPrint(new BaiFuPrinter.OnPrinterListener() {

            @Override
            public void print(IPrinter printer) {
                try {
                    // Each addText call takes an alignment Bundle from BaiFuPrinter.center, left
                    // or right, and feedLine adds blank lines between blocks.
                    printer.addText(BaiFuPrinter.center(), "交易凭证");
                    printer.feedLine(1);

                    printer.addText(BaiFuPrinter.left(), isCustomerPart ? "客户留存" : "商户留存");
                    printer.feedLine(1);

                    printer.addText(BaiFuPrinter.left(), "业主: " + orderDetail.CustomerName);
                    printer.addText(BaiFuPrinter.left(), "房号: " + orderDetail.HouseName);
                    printer.addText(BaiFuPrinter.left(), "---------------------------");

                    printer.addText(BaiFuPrinter.left(), "收费项目   计费周期    金额");
                    // Merged rows from getOrderGroup are printed; BaiFuPrinter.getTwo puts name
                    // and amount on one line, and the period follows for non-deposit rows.
                    // ChargeRemark is not printed on this path.
                    for (ChargePayOrderDetailE modChargeOrder : getOrderGroup(lstOrder)) {
                        printer.addText(BaiFuPrinter.left(), BaiFuPrinter.getTwo(modChargeOrder.ChargeItemName, Utils.getRound(modChargeOrder.PaidChargeSum, 2)));
                        if (!modChargeOrder.isDeposit()) {
                            printer.addText(BaiFuPrinter.left(), modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate);
                        }
                    }
                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.addText(BaiFuPrinter.right(), "合计: ￥" + Utils.getRound(orderDetail.OrderAmount, 2));
                    printer.feedLine(1);

                    printer.addText(BaiFuPrinter.left(), "商户名称: " + orderDetail.BillEnding1);
                    printer.addText(BaiFuPrinter.left(), "收费员: " + orderDetail.UserName);
                    printer.addText(BaiFuPrinter.left(), "支付方式: " + orderDetail.PayTypeName + "支付");
                    printer.addText(BaiFuPrinter.left(), "支付时间: " + orderDetail.OrderPayTime);
                    printer.addText(BaiFuPrinter.left(), "流水号: " + orderDetail.TransSerial);
                    printer.feedLine(1);

                    // On this path the footer texts are fixed literals; getParam and BillEnding2
                    // are not used.
                    if (isCustomerPart) {
                        printer.addText(BaiFuPrinter.center(), "此凭证请在1个月内换取发票");
                        printer.addText(BaiFuPrinter.center(), "跨期跨年视同不更换");
                    } else {
                        printer.addText(BaiFuPrinter.center(), "此联仅作收费依据");
                    }
                    printer.feedLine(1);

                    if (!isCustomerPart) {
                        printer.feedLine(1);
                        printer.addText(BaiFuPrinter.left(), "交款人签名: ");
                        printer.feedLine(1);
                    }

                    // The seal image is chosen by substring match on the stored city name: each of
                    // two names selects its own drawable, and any other name keeps the default
                    // one.
                    String cityName = LocalStoreSingleton.getInstance().getCityName();
                    int drawableRes = R.drawable.zhongfang_seal_yinchuan_384x200;
                    if (cityName.contains("西宁")) {
                        drawableRes = R.drawable.zhongfang_seal_xining_384x200;
                    } else if (cityName.contains("滨发")) {
                        drawableRes = R.drawable.zhongfang_seal_binfa_384x200;
                    }
                    //默认大小
                    int defaultWidth = 384;
                    // The drawable is decoded with decodeSampledBitmapFromResource at 384 by 200,
                    // compressed to JPEG at quality 100, and added with the same width and height
                    // in the options Bundle.
                    int defaultHeight = 200;
                    Bitmap printbmp = BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(), drawableRes, defaultWidth, defaultHeight);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    printbmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] buff = baos.toByteArray();
                    Bundle opts = new Bundle();
                    opts.putInt("width", defaultWidth);
                    opts.putInt("height", defaultHeight);
                    printer.addImage(opts, buff);

                    printer.addText(BaiFuPrinter.center(), "第" + printCount + "次打印");
                    printer.feedLine(6);

                    // startPrint gets a listener from BaiFuPrinter bound to a new Handler. A
                    // Handler made with no arguments attaches to the current thread's Looper, so
                    // this thread must have one.
                    printer.startPrint(BaiFuPrinter.getOnPrintListener(new Handler()));

                    // After the merchant copy, the customer copy is scheduled 6000 ms later by
                    // calling this method again with isCustomerPart true. That call schedules
                    // nothing more, so one merchant call gives exactly two receipts. The delay is
                    // fixed and does not wait for the first job's listener.
                    if (!isCustomerPart) {
                        // 客户联
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                printOwnerPayOrderByBaiFu(mContext, lstOrder, true, printCount);
                            }
                        }, 6000);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 缴费订单详情小票打印---青动
     *
     * @param lstOrder       订单详情列表
     * @param isCustomerPart 是否客户联
     * @param printCount     打印次数
     */
    public static String printOwnerPayOrderByQingDong(List<ChargePayOrderDetailE> lstOrder, boolean isCustomerPart, int printCount) {
        // Returns null for null or empty input; otherwise a plain 32-column text receipt in which
        // addLine handles centering, right alignment and wrapping.
        if (lstOrder == null || lstOrder.isEmpty()) {
            return null;
        }

        ChargePayOrderDetailE order = lstOrder.get(0);

        StringBuilder sb = new StringBuilder();

        // addLine(text, 0) centers the text; addLine(text) leaves it left-aligned but still wraps
        // it at 32 columns.
        sb.append(addLine("交易凭证", 0) + "\n");
        sb.append("\n");

        sb.append(addLine(isCustomerPart ? "客户留存" : "商户留存") + "\n");
        sb.append("\n");

        // The owner line is printed only when setting index 48 equals 1; the bitmap receipt
        // instead shows it for any value other than 0.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(48) == 1) {
            sb.append(addLine("业主: " + order.CustomerName) + "\n");
        }
        sb.append(addLine("房号: " + order.HouseName) + "\n");
        sb.append("--------------------------------\n");
        sb.append("收费项目    计费周期        金额\n");

        //累加明细并集
        for (ChargePayOrderDetailE modChargeOrder : getOrderGroup(lstOrder)) {
            // Item name and amount share a line. getLengthEnd gives the width the name takes on
            // its last wrapped line, and the amount is right-aligned in the rest. Example: a name
            // measuring 8 leaves 24 columns for the amount; a name measuring 40 wraps after 32,
            // leaves 8 on its last line, and again 24 remain.
            sb.append(addLine(modChargeOrder.ChargeItemName) + addLine(Utils.getRound(modChargeOrder.PaidChargeSum, 2), 1, TOTAL_LENGTH - getLengthEnd(modChargeOrder.ChargeItemName, TOTAL_LENGTH)) + "\n");
            if (!modChargeOrder.isDeposit()) {
                sb.append(modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate + "\n");
            }
            // Usage is printed only for company ID "201" and a positive UseDegrees, with digit
            // grouping and four decimals; UseDegrees is the sum over the merged rows. Example:
            // 1234.5 prints as 1,234.5000.
            if ("201".equals(LocalStoreSingleton.getInstance().getCompanyID()) && modChargeOrder.UseDegrees > 0) {
                sb.append("用量：" + new DecimalFormat("#,##0.0000").format(modChargeOrder.UseDegrees) + "\n");
            }
        }

        sb.append("--------------------------------\n");

        // The total is OrderAmount from the first element, right-aligned on the line.
        sb.append(addLine("合计: ￥" + Utils.getRound(order.OrderAmount, 2), 1) + "\n");

        sb.append("\n");
        sb.append(addLine("商户名称: " + order.BillEnding1) + "\n");
        sb.append(addLine("收费员: " + order.UserName) + "\n");
        sb.append(addLine("支付方式: " + order.PayTypeName + "支付") + "\n");
        sb.append(addLine("支付时间: " + order.OrderPayTime) + "\n");
        sb.append(addLine("流水号: " + order.TransSerial) + "\n");

        sb.append("\n");
        // printParam centers each line of the getParam text on its own, so a footer of two lines
        // keeps both lines centered.
        printParam(order, sb, isCustomerPart ? 1 : 0);

        sb.append("\n");

        if (!isCustomerPart) {
            sb.append("\n");
            sb.append(addLine("交款人签名: ") + "\n");
            sb.append("\n");
        }

        sb.append("\n");
        sb.append(addLine("第" + printCount + "次打印", 0) + "\n");
        return sb.toString();
    }


    /**
     * 缴费订单详情小票打印---建行
     *
     * @param lstOrder       订单详情列表
     * @param isCustomerPart 是否客户联
     * @param printCount     打印次数
     */
    public static void printOwnerPayOrderByJianHang(final Activity activity, final List<ChargePayOrderDetailE> lstOrder, final boolean isCustomerPart, final int printCount) {
        // Returns with no message on null or empty input, or when CCBDeviceHelper has no printer.
        // The receipt is queued with addText and feedLine and sent by startPrint; a merchant copy
        // then schedules the customer copy.
        if (lstOrder == null || lstOrder.isEmpty()) {
            return;
        }

        final ChargePayOrderDetailE order = lstOrder.get(0);

        com.symetor.deviceservice.aidl.printer.IPrinter printer = CCBDeviceHelper.getInstance().getPrinter();
        if (printer == null) {
            return;
        }

        try {
            printer.addText(center(), "交易凭证");
            printer.feedLine(1);

            printer.addText(left(), isCustomerPart ? "客户留存" : "商户留存");
            printer.feedLine(1);

            printer.addText(left(), "房号: " + order.HouseName);
            printer.addText(left(), "--------------------------------");
            printer.addText(left(), "收费项目   计费周期    金额");
            for (ChargePayOrderDetailE modChargeOrder : getOrderGroup(lstOrder)) {
                // This class's getTwo pads name and amount to 32 columns; for example, widths 8
                // and 5 give 19 spaces between them.
                printer.addText(left(), getTwo(modChargeOrder.ChargeItemName, Utils.getRound(modChargeOrder.PaidChargeSum, 2)));
                if (!modChargeOrder.isDeposit()) {
                    printer.addText(left(), modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate);
                }
            }
            printer.addText(left(), "--------------------------------");
            printer.addText(right(), "合计：￥" + Utils.getRound(order.OrderAmount, 2));
            printer.feedLine(1);

            printer.addText(left(), "商户名称: " + order.BillEnding1);
            printer.addText(left(), "收费员: " + order.UserName);
            printer.addText(left(), "支付方式: " + order.PayTypeName + "支付");
            printer.addText(left(), "支付时间: " + order.OrderPayTime);
            printer.addText(left(), "流水号: " + order.TransSerial);
            printer.feedLine(1);
            // When isCompanyYaJuLe is true the footer texts are fixed literals; otherwise getParam
            // supplies part 1 or part 0 from BillEnding2 or the defaults.
            if (GlobalApplication.getInstance().isCompanyYaJuLe()) {
                if (isCustomerPart) {
                    printer.addText(center(), "此联可在1个月内换取发票");
                    printer.addText(center(), "超出作废");
                } else {
                    printer.addText(center(), "此联仅作收费依据");
                }
            } else {
                printer.addText(center(), getParam(order, isCustomerPart ? 1 : 0));
            }
            printer.feedLine(1);
            if (!isCustomerPart) {
                printer.addText(left(), "交款人签名: ");
                printer.feedLine(1);
            }

            printer.addText(center(), "第" + printCount + "次打印");
            printer.feedLine(6);

            // onFinish logs out only after the customer copy, so the device stays logged in for
            // the customer copy that follows a merchant copy. onError always logs out, maps the
            // code with BaiFuPrinter.getErrorMsg and, when the message is non-empty, closes the
            // HUD and shows a toast on the UI thread.
            printer.startPrint(new OnPrintListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {
                    if (isCustomerPart) {
                        CCBDeviceHelper.getInstance().logout();
                    }
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    CCBDeviceHelper.getInstance().logout();
                    final String errorMsg = BaiFuPrinter.getErrorMsg(errorCode);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        SimpleHUD.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });

            // The customer copy starts 5000 ms after the merchant copy's startPrint, by calling
            // this method again with isCustomerPart true. The delay does not depend on onFinish,
            // and the second call schedules nothing more.
            if (!isCustomerPart) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 客户联
                        printOwnerPayOrderByJianHang(activity, lstOrder, true, printCount);
                    }
                }, 5000);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 电子票据打印---银联
     *
     * @param orderDetailList 订单明细列表
     */
    public static Bitmap printDigitalBillByYinLian(Context mContext, List<ChargePayOrderDetailE> orderDetailList) {
        // Returns null for null or empty input. Otherwise the bill layout is filled, a QR code of
        // BillJPGUrl is shown, and a bitmap of lnlContent is returned.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return null;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.a_charge_pay_yinlian_print_digital_bill, null);
        TextView txvBillTitle = rootView.findViewById(R.id.txvBillTitle);
        TextView txvCustomerName = rootView.findViewById(R.id.txvCustomerName);
        TextView txvHouseName = rootView.findViewById(R.id.txvHouseName);
        LinearLayout lnlItemParent = rootView.findViewById(R.id.lnlItemParent);
        TextView txvOrderAmount = rootView.findViewById(R.id.txvOrderAmount);
        TextView txvBillEnding1 = rootView.findViewById(R.id.txvBillEnding1);
        TextView txvUserName = rootView.findViewById(R.id.txvUserName);
        TextView txvPayTypeName = rootView.findViewById(R.id.txvPayTypeName);
        TextView txvOrderPayTime = rootView.findViewById(R.id.txvOrderPayTime);
        TextView txvTransSerial = rootView.findViewById(R.id.txvTransSerial);
        TextView txvBillEnding2 = rootView.findViewById(R.id.txvBillEnding2);
        ImageView imv_qr_code = rootView.findViewById(R.id.imvQrCode);

        String customerName = orderDetail.CustomerName;
        txvCustomerName.setText(customerName);
        txvHouseName.setText(orderDetail.HouseName);
        txvBillEnding1.setText(orderDetail.BillEnding1);
        txvUserName.setText(orderDetail.UserName);
        txvPayTypeName.setText(orderDetail.PayTypeName + "支付");
        txvOrderPayTime.setText(orderDetail.OrderPayTime);
        txvTransSerial.setText(orderDetail.TransSerial);
        // The footer uses part 2 of BillEnding2, or the third default text when that part is
        // missing or empty.
        txvBillEnding2.setText(getParam(orderDetail, 2));

        // The QR code is 250 dp converted to pixels. When BitmapUtils returns null the image view
        // is left as the layout set it.
        int dp = Utils.dp2px(mContext, 250);
        Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(orderDetail.BillJPGUrl, dp);
        if (bitmap != null) {
            imv_qr_code.setImageBitmap(bitmap);
        }

        // The printed total is the sum of the merged rows' PaidChargeSum, not OrderAmount.
        // Example: merged rows of 30.00 and 60.00 give 90.00.
        double d_OrderAmount = 0.00;
        List<ChargePayOrderDetailE> lstOrder = getOrderGroup(orderDetailList);
        for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
            LinearLayout lnlLy = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            lnlLy.setLayoutParams(params);
            lnlLy.setOrientation(LinearLayout.HORIZONTAL);

            TextView txvItemName = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            txvItemName.setLayoutParams(params);
            txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvItemName.setTextColor(Color.BLACK);
            txvItemName.setTypeface(Typeface.SERIF);
            if (!modChargeOrder.isDeposit()) {
                txvItemName.setText(modChargeOrder.ChargeItemName + "\n" + modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate);
            } else {
                txvItemName.setText(modChargeOrder.ChargeItemName);
            }
            lnlLy.addView(txvItemName);

            TextView txvAmount = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txvAmount.setLayoutParams(params);
            txvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvAmount.setTextColor(Color.BLACK);
            txvAmount.setTypeface(Typeface.SERIF);
            txvAmount.setText(Utils.getRound(modChargeOrder.PaidChargeSum, 2));
            lnlLy.addView(txvAmount);

            lnlItemParent.addView(lnlLy);
            d_OrderAmount += modChargeOrder.PaidChargeSum;
        }

        txvOrderAmount.setText(Utils.getRound(d_OrderAmount, 2));

        return BitmapUtils.getBitmapFromView(rootView.findViewById(R.id.lnlContent));
    }


    /**
     * 电子票据打印---青动
     *
     * @param orderDetailList 订单明细列表
     */
    public static String printDigitalBillByQingDong(List<ChargePayOrderDetailE> orderDetailList) {
        // Returns null for null or empty input; otherwise a 32-column text slip ending with the
        // part 2 getParam text, each line of it centered. No QR content is produced here.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return null;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);
        StringBuilder sb = new StringBuilder();

        //标题
        sb.append(addLine("电子票据", 0) + "\n");
        sb.append("\n");

        //房号
        sb.append(addLine("房号: " + orderDetail.HouseName) + "\n");

        //分隔线
        sb.append("--------------------------------\n");

        //收费项目、计费周期、金额
        sb.append("收费项目    计费周期        金额\n");

        // The total is summed from the merged rows as they print, so it matches the listed amounts
        // rather than OrderAmount.
        double d_OrderAmount = 0.00;

        //累加明细并集
        List<ChargePayOrderDetailE> lstOrder = getOrderGroup(orderDetailList);

        for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
            sb.append(addLine(modChargeOrder.ChargeItemName) + addLine(Utils.getRound(modChargeOrder.PaidChargeSum, 2), 1, TOTAL_LENGTH - getLengthEnd(modChargeOrder.ChargeItemName, TOTAL_LENGTH)) + "\n");
            if (!modChargeOrder.isDeposit()) {
                sb.append(modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate + "\n");
            }
            d_OrderAmount += modChargeOrder.PaidChargeSum;
        }

        //分隔线
        sb.append("--------------------------------\n");

        //合计
        sb.append(addLine("合计: ￥" + Utils.getRound(d_OrderAmount, 2), 1) + "\n");

        sb.append("\n");

        //商户名称、开票员、支付方式、支付时间
        sb.append(addLine("商户名称: " + orderDetail.BillEnding1) + "\n");
        sb.append(addLine("开票员: " + orderDetail.UserName) + "\n");
        sb.append(addLine("支付方式: " + orderDetail.PayTypeName + "支付") + "\n");
        sb.append(addLine("支付时间: " + orderDetail.OrderPayTime) + "\n");
        sb.append(addLine("流水号: " + orderDetail.TransSerial) + "\n");

        sb.append("\n");
        // printParam with part 2 centers each line of the footer on its own 32-column line.
        printParam(orderDetail, sb, 2);
        return sb.toString();
    }


    /**
     * 电子票据打印---同联
     *
     * @param orderDetailList 订单明细列表
     */
    public static void printDigitalBillByTongLian(final Context mContext, List<ChargePayOrderDetailE> orderDetailList) {
        // Follows the same login, status check and single-step flow as
        // printOwnerPayOrderByTongLian. The step prints a bill with a QR code of BillJPGUrl and a
        // total summed from the merged rows.
        try {
            DeviceService.login(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (orderDetailList == null || orderDetailList.isEmpty()) {
            DeviceService.logout();
            return;
        }

        final ChargePayOrderDetailE orderDetail = orderDetailList.get(0);

        // 检查打印机状态
        if (TongLianPrinter.getPrinterStatus() != 0) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "ERROR_PRINT", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }

        stepList = new ArrayList<>();

        //-----开始打印----
        if (null == stepList) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "printer has not inited!", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }

        stepList.add(new Printer.Step() {
            public void doPrint(Printer printer) throws Exception {
                // 设置格式
                Printer.Format format = new Printer.Format();
                format.setAscScale(Printer.Format.ASC_SC1x1);
                format.setAscSize(Printer.Format.ASC_DOT24x12);
                format.setHzScale(Printer.Format.HZ_SC1x1);
                format.setHzSize(Printer.Format.HZ_DOT24x24);

                printer.setAutoTrunc(false);
                printer.setFormat(format);

                //标题
                printer.printMid("电子票据\n");

                printer.printText("\n");

                //房号
                printer.printText("房号: " + orderDetail.HouseName + "\n");

                //分隔线
                printer.printText("--------------------------------\n");

                //收费项目、计费周期、金额
                printer.printText("收费项目      计费周期      金额\n");

                // The total is accumulated inside doPrint, so it is worked out when the step runs.
                double d_OrderAmount = 0.00;

                //累加明细并集
                List<ChargePayOrderDetailE> lstGroup = getOrderGroup(orderDetailList);

                for (ChargePayOrderDetailE modChargeOrder : lstGroup) {
                    printer.printText(TongLianPrinter.getTwo(modChargeOrder.ChargeItemName, Utils.getRound(modChargeOrder.PaidChargeSum, 2)) + "\n");
                    if (!modChargeOrder.isDeposit()) {
                        printer.printText(modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate + "\n");
                    }
                    d_OrderAmount += modChargeOrder.PaidChargeSum;
                }

                //分隔线
                printer.printText("--------------------------------\n");

                //合计
                printer.printText(Printer.Alignment.RIGHT, "合计: ￥" + Utils.getRound(d_OrderAmount, 2) + "\n");

                //商户名称、开票员、支付方式、支付时间
                printer.printText("商户名称: " + orderDetail.BillEnding1 + "\n");
                printer.printText("开票员: " + orderDetail.UserName + "\n");
                printer.printText("支付方式: " + orderDetail.PayTypeName + "支付\n");
                printer.printText("支付时间: " + orderDetail.OrderPayTime + "\n");
                printer.printText("流水号: " + orderDetail.TransSerial + "\n");

                //留存文案
                printer.printText("\n");
                printer.printText(Printer.Alignment.CENTER, getParam(orderDetail, 2) + "\n");

                // The QR code of BillJPGUrl is 160 dp in pixels, compressed to JPEG at quality 100
                // and centered through printImageNew.
                int dp = Utils.dp2px(mContext, 160);
                Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(orderDetail.BillJPGUrl, dp);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] buff = baos.toByteArray();
                printer.printImageNew(Printer.Alignment.CENTER, buff);

                printer.printText("\n\n\n\n\n");
            }
        });

        TongLianPrinter.startPrint(stepList);
    }


    /**
     * 电子票据打印---易生
     */
    public static String printDigitalBillByYiSheng(Context mContext, List<ChargePayOrderDetailE> orderDetailList) {
        // Returns null for null or empty input; otherwise the same {"list": [...]} JSON shape as
        // printOwnerPayOrderByYiSheng, ending with a type 5 entry that holds BillJPGUrl and with
        // no getParam footer.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return null;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        add(6, "电子票据", jsonArray);
        add(2, "", jsonArray);

        add(2, "房号: " + orderDetail.HouseName, jsonArray);
        add(2, "--------------------------------", jsonArray);

        // The total here is the sum of the merged rows, as in the other bill paths.
        double d_OrderAmount = 0.00;
        List<ChargePayOrderDetailE> lstOrder = getOrderGroup(orderDetailList);

        for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
            add(2, modChargeOrder.ChargeItemName + "  ￥" + Utils.getRound(modChargeOrder.PaidChargeSum, 2), jsonArray);
            if (!modChargeOrder.isDeposit()) {
                add(2, modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate, jsonArray);
            }
            d_OrderAmount += modChargeOrder.PaidChargeSum;
        }

        add(2, "--------------------------------", jsonArray);
        add(6, "合计: ￥" + Utils.getRound(d_OrderAmount, 2), jsonArray);
        add(2, "商户名称: " + orderDetail.BillEnding1, jsonArray);
        add(2, "开票员: " + orderDetail.UserName, jsonArray);
        add(2, "支付方式: " + orderDetail.PayTypeName + "支付", jsonArray);
        add(2, "支付时间: " + orderDetail.OrderPayTime, jsonArray);
        add(2, "流水号: " + orderDetail.TransSerial, jsonArray);
        add(2, "", jsonArray);
        add(5, orderDetail.BillJPGUrl, jsonArray);

        jsonObject.put("list", jsonArray);
        return jsonObject.toString();
    }

    /**
     * 电子票据打印---农行云净联
     */
    public static String printDigitalBillByNongHangYJL(List<ChargePayOrderDetailE> orderDetailList) {
        // Returns null for null or empty input. The text ends right after the serial-number line,
        // with no trailing newline, footer or QR content.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return null;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(getCenter("电子票据"));
        stringBuffer.append("\n\n");

        stringBuffer.append("房号: " + orderDetail.HouseName);
        stringBuffer.append("\n\n");

        stringBuffer.append("--------------------------------");
        stringBuffer.append("\n");

        double d_OrderAmount = 0.00;

        List<ChargePayOrderDetailE> lstOrder = getOrderGroup(orderDetailList);
        for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
            stringBuffer.append(modChargeOrder.ChargeItemName + "  ￥" + Utils.getRound(modChargeOrder.PaidChargeSum, 2));
            stringBuffer.append("\n");
            if (!modChargeOrder.isDeposit()) {
                stringBuffer.append(modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate);
                stringBuffer.append("\n");
            }
            d_OrderAmount += modChargeOrder.PaidChargeSum;
        }

        stringBuffer.append("--------------------------------");
        stringBuffer.append("\n\n");
        stringBuffer.append(getCenter("合计: ￥" + Utils.getRound(d_OrderAmount, 2)));
        stringBuffer.append("\n");

        stringBuffer.append("商户名称: " + orderDetail.BillEnding1);
        stringBuffer.append("\n");

        stringBuffer.append("开票员: " + orderDetail.UserName);
        stringBuffer.append("\n");

        stringBuffer.append("支付方式: " + orderDetail.PayTypeName + "支付");
        stringBuffer.append("\n");

        stringBuffer.append("支付时间: " + orderDetail.OrderPayTime);
        stringBuffer.append("\n");
        stringBuffer.append("流水号: " + orderDetail.TransSerial);

        return stringBuffer.toString();
    }


    /**
     * 电子票据打印---建行
     *
     * @param orderDetailList 订单明细列表
     */
    public static void printDigitalBillByJianHang(Activity activity, List<ChargePayOrderDetailE> orderDetailList) {
        // Returns without a message on null or empty input, or when no printer is available. There
        // is no second copy on this path, so onFinish always logs out.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);
        com.symetor.deviceservice.aidl.printer.IPrinter printer = CCBDeviceHelper.getInstance().getPrinter();
        if (printer == null) {
            return;
        }
        try {
            printer.addText(center(), "电子票据");
            printer.feedLine(1);

            printer.addText(left(), "房号: " + orderDetail.HouseName);
            printer.addText(left(), "--------------------------------");
            printer.addText(left(), "收费项目      计费周期      金额");

            double d_OrderAmount = 0.00;
            List<ChargePayOrderDetailE> lstOrder = getOrderGroup(orderDetailList);
            for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
                printer.addText(left(), getTwo(modChargeOrder.ChargeItemName, Utils.getRound(modChargeOrder.PaidChargeSum, 2)));
                if (!modChargeOrder.isDeposit()) {
                    printer.addText(left(), modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate);
                }
                d_OrderAmount += modChargeOrder.PaidChargeSum;
            }

            printer.addText(left(), "--------------------------------");
            printer.addText(right(), "合计: ￥" + Utils.getRound(d_OrderAmount, 2));
            printer.addText(left(), "商户名称: " + orderDetail.BillEnding1);
            printer.addText(left(), "开票员: " + orderDetail.UserName);
            printer.addText(left(), "支付方式: " + orderDetail.PayTypeName + "支付");
            printer.addText(left(), "支付时间: " + orderDetail.OrderPayTime);
            printer.addText(left(), "流水号: " + orderDetail.TransSerial);
            printer.feedLine(1);
            printer.addText(center(), getParam(orderDetail, 2));
            printer.feedLine(1);

            // The QR image options come from qrCode(dp), which sets width and height to the same
            // pixel size plus a fixed offset.
            int dp = Utils.dp2px(activity, 160);
            Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(orderDetail.BillJPGUrl, dp);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] buff = baos.toByteArray();
            printer.addImage(qrCode(dp), buff);

            printer.feedLine(6);

            printer.startPrint(new OnPrintListener.Stub() {

                @Override
                public void onFinish() throws RemoteException {
                    CCBDeviceHelper.getInstance().logout();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    CCBDeviceHelper.getInstance().logout();
                    final String errorMsg = BaiFuPrinter.getErrorMsg(errorCode);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        SimpleHUD.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 将订单根据房号分组，每组再合并同类项目
     */
    private static HashMap<String, List<ChargePayOrderDetailE>> getOrderGroupByHouse(List<ChargePayOrderDetailE> orderList) {
        // Buckets rows by getHouseName, keeping input order inside each bucket, then replaces each
        // bucket with its getOrderGroup merge. put on a key that is already present changes no
        // keys, so iterating keySet while doing it is allowed. A null house name is a valid
        // HashMap key and forms its own bucket.
        HashMap<String, List<ChargePayOrderDetailE>> lstOrderByHouse = new HashMap<>();
        for (ChargePayOrderDetailE modChargeOrder : orderList) {
            String houseName = modChargeOrder.getHouseName();
            List<ChargePayOrderDetailE> lstOrderTemp = lstOrderByHouse.get(houseName);
            if (lstOrderTemp == null) {
                lstOrderTemp = new ArrayList<>();
                lstOrderByHouse.put(houseName, lstOrderTemp);
            }
            lstOrderTemp.add(modChargeOrder);
        }

        for (String houseName : lstOrderByHouse.keySet()) {
            lstOrderByHouse.put(houseName, getOrderGroup(lstOrderByHouse.get(houseName)));
        }

        return lstOrderByHouse;
    }

    /**
     * 订单，根据收费项目ID、订单类型、计费年度合并同类项目
     */
    private static List<ChargePayOrderDetailE> getOrderGroup(List<ChargePayOrderDetailE> orderList) {
        // Merges rows that have equal ChargeItemID and OrderType and whose ShouldChargeDate shares
        // its first four characters, keeping groups in the order they are first seen. Each group
        // is a new object holding only the copied fields, so the input rows are never changed. The
        // cost grows with the square of the list size, because each row scans every group built so
        // far.
        List<ChargePayOrderDetailE> lstOrder = new ArrayList<>();
        for (ChargePayOrderDetailE modChargeOrder : orderList) {
            //查询已添加过的是否有同类项目
            ChargePayOrderDetailE modChargeOrder_Temp = null;
            // The first matching group wins. A match needs exact ID and type equality and equal
            // getYearStr results for the two dates.
            for (ChargePayOrderDetailE modChargeOrder_Two : lstOrder) {
                //同类条件：项目ID相同，订单类型相同，计费年度相同
                if (modChargeOrder.ChargeItemID == modChargeOrder_Two.ChargeItemID && modChargeOrder.OrderType == modChargeOrder_Two.OrderType && getYearStr(modChargeOrder.ShouldChargeDate).equals(getYearStr(modChargeOrder_Two.ShouldChargeDate))) {
                    modChargeOrder_Temp = modChargeOrder_Two;
                    break;
                }
            }
            //没有同类项目，直接添加
            if (modChargeOrder_Temp == null) {
                // Only the fields the receipts read for item lines are copied; any other field of
                // the new group object, such as HouseName or BillNum, stays at its default.
                modChargeOrder_Temp = new ChargePayOrderDetailE();
                modChargeOrder_Temp.ChargeItemID = modChargeOrder.ChargeItemID;
                modChargeOrder_Temp.ChargeItemName = modChargeOrder.ChargeItemName;
                modChargeOrder_Temp.OrderType = modChargeOrder.OrderType;
                modChargeOrder_Temp.PaidChargeSum = modChargeOrder.PaidChargeSum;
                modChargeOrder_Temp.ShouldChargeDate = modChargeOrder.ShouldChargeDate;
                modChargeOrder_Temp.CalcStartDate = modChargeOrder.CalcStartDate;
                modChargeOrder_Temp.CalcEndDate = modChargeOrder.CalcEndDate;
                modChargeOrder_Temp.ChargeRemark = modChargeOrder.ChargeRemark;
                modChargeOrder_Temp.UseDegrees = modChargeOrder.UseDegrees;
                lstOrder.add(modChargeOrder_Temp);
            } else {
                //有同类项目，合并
                modChargeOrder_Temp.PaidChargeSum += modChargeOrder.PaidChargeSum;
                // Amounts and UseDegrees are summed. The period widens to the smallest start and
                // the largest end by string comparison, which gives date order only for
                // fixed-width, year-first date strings. An empty start or end on the group is
                // replaced by the incoming value. Example: 20170101-20170131 merged with
                // 20170201-20170228 gives 20170101-20170228.
                modChargeOrder_Temp.UseDegrees += modChargeOrder.UseDegrees;
                if (TextUtils.isEmpty(modChargeOrder_Temp.CalcStartDate) || modChargeOrder_Temp.CalcStartDate.compareTo(modChargeOrder.CalcStartDate) > 0) {
                    modChargeOrder_Temp.CalcStartDate = modChargeOrder.CalcStartDate;
                }
                if (TextUtils.isEmpty(modChargeOrder_Temp.CalcEndDate) || modChargeOrder_Temp.CalcEndDate.compareTo(modChargeOrder.CalcEndDate) < 0) {
                    modChargeOrder_Temp.CalcEndDate = modChargeOrder.CalcEndDate;
                }
            }
        }
        return lstOrder;
    }

    private static String getYearStr(String yearStr) {
        // Returns the first four characters, or an empty string for null or shorter input, so all
        // such rows share one year key. Example: "2017-03-01" gives "2017".
        if (yearStr != null && yearStr.length() >= 4) {
            return yearStr.substring(0, 4);
        }
        return "";
    }


    /**
     * 日结清单打印---银联
     */
    public static Bitmap printChangingDetailByYinLian(Context mContext, ChargeChangingItemSumE zoom) {
        // Builds the daily settlement bitmap from ChargeChangingItemSumE. The header fields come
        // from LocalStoreSingleton and Build.SERIAL and the period from detail.ChangingDate,
        // followed by one row per pay type and one per charge item.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.a_charge_pay_yinlian_print_changing, null);
        TextView txvBillTitle = rootView.findViewById(R.id.txvBillTitle);
        TextView txvUserName = rootView.findViewById(R.id.txvUserName);
        TextView txvPrecinctName = rootView.findViewById(R.id.txvPrecinctName);
        TextView txvPosSerial = rootView.findViewById(R.id.txvPosSerial);
        TextView txvBeginDate = rootView.findViewById(R.id.txvBeginDate);
        TextView txvEndDate = rootView.findViewById(R.id.txvEndDate);
        LinearLayout lnlPayType = rootView.findViewById(R.id.lnlPayType);
        LinearLayout lnlChargeItem = rootView.findViewById(R.id.lnlChargeItem);
        TextView txvChangingAmount = rootView.findViewById(R.id.txvChangingAmount);
        TextView txvPrintTime = rootView.findViewById(R.id.txvPrintTime);
        TextView txvChangingTimes = rootView.findViewById(R.id.txvChangingTimes);

        txvUserName.setText(LocalStoreSingleton.getInstance().getUserName());
        txvPrecinctName.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        txvPosSerial.setText(android.os.Build.SERIAL);

        // The start is ChangingDate parsed and formatted again with the same pattern, so it prints
        // in that normalized form. The end is derived from it by DataUtils.getDateAfter with 1 and
        // printed in the same pattern.
        Date beginDate = DataUtils.getDate(zoom.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date endDate = DataUtils.getDateAfter(beginDate, 1);
        txvBeginDate.setText(DataUtils.getDateStrFormat(beginDate, "yyyy/MM/dd HH:mm"));
        txvEndDate.setText(DataUtils.getDateStrFormat(endDate, "yyyy/MM/dd HH:mm"));
        txvChangingAmount.setText(Utils.getRound(zoom.detail.ChangingAmount, 2));
        // The print time is the current device time, so a reprint shows a new time; the print
        // count comes from detail.ChangingTimes.
        txvPrintTime.setText("打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm"));
        txvChangingTimes.setText("第" + zoom.detail.ChangingTimes + "次打印");

        // Each pay-type row shows its Name and its Value rounded to two decimals. The charge-item
        // loop below builds rows of the same shape into lnlChargeItem.
        for (int i = 0; i < zoom.lstPayType.size(); i++) {
            LinearLayout lnlLy = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            lnlLy.setLayoutParams(params);
            lnlLy.setOrientation(LinearLayout.HORIZONTAL);

            TextView txvItemName = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            txvItemName.setLayoutParams(params);
            txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvItemName.setTextColor(Color.BLACK);
            txvItemName.setTypeface(Typeface.SERIF);
            txvItemName.setText(zoom.lstPayType.get(i).Name);
            lnlLy.addView(txvItemName);

            TextView txvAmount = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txvAmount.setLayoutParams(params);
            txvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvAmount.setTextColor(Color.BLACK);
            txvAmount.setTypeface(Typeface.SERIF);
            txvAmount.setText(Utils.getRound(zoom.lstPayType.get(i).Value, 2));
            lnlLy.addView(txvAmount);

            lnlPayType.addView(lnlLy);
        }


        for (int i = 0; i < zoom.lstChargeItem.size(); i++) {
            LinearLayout lnlLy = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            lnlLy.setLayoutParams(params);
            lnlLy.setOrientation(LinearLayout.HORIZONTAL);

            TextView txvItemName = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            txvItemName.setLayoutParams(params);
            txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvItemName.setTextColor(Color.BLACK);
            txvItemName.setTypeface(Typeface.SERIF);
            txvItemName.setText(zoom.lstChargeItem.get(i).Name);
            lnlLy.addView(txvItemName);

            TextView txvAmount = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txvAmount.setLayoutParams(params);
            txvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvAmount.setTextColor(Color.BLACK);
            txvAmount.setTypeface(Typeface.SERIF);
            txvAmount.setText(Utils.getRound(zoom.lstChargeItem.get(i).Value, 2));
            lnlLy.addView(txvAmount);

            lnlChargeItem.addView(lnlLy);
        }

        return BitmapUtils.getBitmapFromView(rootView.findViewById(R.id.lnlContent));
    }


    /**
     * 日结清单打印---银联HD
     */
    public static Bitmap printChangingDetailByYinLianHD(Context mContext, ChargeChangingItemSumE zoom) {
        // Fills the same header, period, total and print count as printChangingDetailByYinLian; no
        // pay-type or charge-item rows are added on this path.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.a_charge_pay_yinlian_print_changing_hd, null);
        TextView txvBillTitle = rootView.findViewById(R.id.txvBillTitle);
        TextView txvUserName = rootView.findViewById(R.id.txvUserName);
        TextView txvPrecinctName = rootView.findViewById(R.id.txvPrecinctName);
        TextView txvPosSerial = rootView.findViewById(R.id.txvPosSerial);
        TextView txvBeginDate = rootView.findViewById(R.id.txvBeginDate);
        TextView txvEndDate = rootView.findViewById(R.id.txvEndDate);
        LinearLayout lnlPayType = rootView.findViewById(R.id.lnlPayType);
        LinearLayout lnlChargeItem = rootView.findViewById(R.id.lnlChargeItem);
        TextView txvChangingAmount = rootView.findViewById(R.id.txvChangingAmount);
        TextView txvPrintTime = rootView.findViewById(R.id.txvPrintTime);
        TextView txvChangingTimes = rootView.findViewById(R.id.txvChangingTimes);

        txvUserName.setText(LocalStoreSingleton.getInstance().getUserName());
        txvPrecinctName.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        txvPosSerial.setText(android.os.Build.SERIAL);

        Date beginDate = DataUtils.getDate(zoom.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date endDate = DataUtils.getDateAfter(beginDate, 1);
        txvBeginDate.setText(DataUtils.getDateStrFormat(beginDate, "yyyy/MM/dd HH:mm"));
        txvEndDate.setText(DataUtils.getDateStrFormat(endDate, "yyyy/MM/dd HH:mm"));
        txvChangingAmount.setText(Utils.getRound(zoom.detail.ChangingAmount, 2));
        txvPrintTime.setText("打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm"));
        txvChangingTimes.setText("第" + zoom.detail.ChangingTimes + "次打印");

        return BitmapUtils.getBitmapFromView(rootView.findViewById(R.id.lnlContent));
    }

    /**
     * 日结清单打印---百富
     */
    public static void printChangingDetailByBaiFu(final ChargeChangingItemSumE zoom) {
        // Queues the settlement list on the IPrinter supplied by BaiFuPrinter.customPrint and
        // starts it with a listener bound to a new Handler. There is one copy only and nothing is
        // scheduled.
        BaiFuPrinter.customPrint(new BaiFuPrinter.OnPrinterListener() {
            @Override
            public void print(IPrinter printer) {
                try {
                    printer.addText(BaiFuPrinter.center(), "收费易日结清单");
                    printer.feedLine(1);

                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.addText(BaiFuPrinter.left(), "收费员: " + LocalStoreSingleton.getInstance().getUserName());
                    printer.addText(BaiFuPrinter.left(), "项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName());
                    printer.addText(BaiFuPrinter.left(), "POS机序列号: " + android.os.Build.SERIAL);

                    Date beginDate = DataUtils.getDate(zoom.detail.ChangingDate, "yyyy/MM/dd HH:mm");
                    Date endDate = DataUtils.getDateAfter(beginDate, 1);
                    printer.addText(BaiFuPrinter.left(), "日结日期:  " + DataUtils.getDateStrFormat(beginDate, "yyyy/MM/dd HH:mm"));
                    printer.addText(BaiFuPrinter.left(), "      至   " + DataUtils.getDateStrFormat(endDate, "yyyy/MM/dd HH:mm"));

                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.addText(BaiFuPrinter.center(), "支付方式");
                    // Pay types and charge items each get one BaiFuPrinter.getTwo line holding the
                    // name and the value rounded to two decimals.
                    for (int i = 0; i < zoom.lstPayType.size(); i++) {
                        printer.addText(BaiFuPrinter.left(), BaiFuPrinter.getTwo(zoom.lstPayType.get(i).Name, Utils.getRound(zoom.lstPayType.get(i).Value, 2)));
                    }

                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.addText(BaiFuPrinter.center(), "收费项目");
                    for (int i = 0; i < zoom.lstChargeItem.size(); i++) {
                        printer.addText(BaiFuPrinter.left(), BaiFuPrinter.getTwo(zoom.lstChargeItem.get(i).Name, Utils.getRound(zoom.lstChargeItem.get(i).Value, 2)));
                    }

                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    // The total is detail.ChangingAmount as stored, not a sum of the listed
                    // values.
                    printer.addText(BaiFuPrinter.right(), "合计: " + Utils.getRound(zoom.detail.ChangingAmount, 2));
                    printer.addText(BaiFuPrinter.left(), "---------------------------");
                    printer.feedLine(1);

                    printer.addText(BaiFuPrinter.left(), "收费员签名: ");
                    printer.feedLine(1);
                    printer.addText(BaiFuPrinter.left(), "主管签名: ");
                    printer.feedLine(1);
                    printer.addText(BaiFuPrinter.center(), "打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm"));
                    printer.addText(BaiFuPrinter.center(), "第" + zoom.detail.ChangingTimes + "次打印");
                    printer.feedLine(6);

                    printer.startPrint(BaiFuPrinter.getOnPrintListener(new Handler()));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 日结清单打印---青动
     */
    public static String printChangingDetailByQingDong(ChargeChangingItemSumE zoom) {
        // Text version of the settlement list, laid out by addLine at 32 columns; its print time
        // includes seconds.
        StringBuilder sb = new StringBuilder();

        //标题
        sb.append(addLine("收费易日结清单", 0) + "\n");
        sb.append("\n");

        //分隔线
        sb.append("--------------------------------\n");

        //收费员姓名、项目名称、pos号
        sb.append(addLine("收费员: " + LocalStoreSingleton.getInstance().getUserName()) + "\n");
        sb.append(addLine("项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName()) + "\n");
        sb.append(addLine("POS机序列号: " + android.os.Build.SERIAL) + "\n");

        //日期（换行）
        Date beginDate = DataUtils.getDate(zoom.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date endDate = DataUtils.getDateAfter(beginDate, 1);
        sb.append(addLine("日结日期: " + DataUtils.getDateStrFormat(beginDate, "yyyy/MM/dd HH:mm") + "至") + "\n");
        sb.append(addLine("          " + DataUtils.getDateStrFormat(endDate, "yyyy/MM/dd HH:mm")) + "\n");

        //分隔线
        sb.append("--------------------------------\n");

        //支付方式：
        sb.append(addLine("支付方式", 0) + "\n");
        //每行两项，单数时补换行
        String beforeStr = "";
        // For an odd index, the padding width is TOTAL_LENGTH minus the width of the previous
        // entry, so the second entry ends at the right edge. Example: a previous width of 14
        // leaves 18 columns. If the two entries together exceed 32, addLine wraps the second one.
        for (int i = 0; i < zoom.lstPayType.size(); i++) {
            String temp = zoom.lstPayType.get(i).Name + ": " + Utils.getRound(zoom.lstPayType.get(i).Value, 2);
            if (i % 2 == 0) {
                sb.append(addLine(temp));
            } else {
                sb.append(addLine(temp, 1, TOTAL_LENGTH - getLength(beforeStr)) + "\n");
            }
            beforeStr = temp;
        }
        if (zoom.lstPayType.size() % 2 != 0) {
            sb.append("\n");
        }

        //分隔线
        sb.append("--------------------------------\n");

        //收费类型：
        sb.append(addLine("收费项目", 0) + "\n");

        //收费项目名称，收费合计金额（换行）
        for (int i = 0; i < zoom.lstChargeItem.size(); i++) {
            // Each charge-item line is the name plus a colon and space, then the value
            // right-aligned in whatever width is left on the name's last wrapped line.
            String itemStr = zoom.lstChargeItem.get(i).Name + ": ";
            sb.append(addLine(itemStr));
            sb.append(addLine(Utils.getRound(zoom.lstChargeItem.get(i).Value, 2), 1, TOTAL_LENGTH - getLengthEnd(itemStr, TOTAL_LENGTH)) + "\n");
        }

        //分隔线
        sb.append("--------------------------------\n");
        sb.append(addLine("合计: " + Utils.getRound(zoom.detail.ChangingAmount, 2), 1) + "\n");
        sb.append("--------------------------------\n");

        sb.append("\n");
        sb.append(addLine("收费员签名: ") + "\n");
        sb.append("\n");

        sb.append(addLine("主管签名: ") + "\n");
        sb.append("\n");

        sb.append(addLine("打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"), 0) + "\n");
        sb.append(addLine("第" + zoom.detail.ChangingTimes + "次打印", 0) + "\n");

        return sb.toString();
    }

    /**
     * 日结清单打印---同联
     */
    public static void printChangingDetailByTongLian(final Context context, final ChargeChangingItemSumE zoom) {
        // Follows the same login, status check and single-step flow as the other DeviceService
        // methods; a null zoom logs out and returns.
        try {
            DeviceService.login(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (zoom == null) {
            DeviceService.logout();
            return;
        }

        // 检查打印机状态
        if (TongLianPrinter.getPrinterStatus() != 0) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "ERROR_PRINT", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }

        stepList = new ArrayList<>();

        //-----开始打印----
        if (null == stepList) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "printer has not inited!", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }

        stepList.add(new Printer.Step() {
            public void doPrint(Printer printer) throws Exception {
                // 设置格式
                Printer.Format format = new Printer.Format();
                format.setAscScale(Printer.Format.ASC_SC1x1);
                format.setAscSize(Printer.Format.ASC_DOT24x12);
                format.setHzScale(Printer.Format.HZ_SC1x1);
                format.setHzSize(Printer.Format.HZ_DOT24x24);

                printer.setAutoTrunc(false);
                printer.setFormat(format);

                //标题
                printer.printMid("收费易日结清单\n");

                printer.printText("\n");

                //分隔线
                printer.printText("--------------------------------\n");

                //收费员姓名、项目名称、pos号
                printer.printText("收费员: " + LocalStoreSingleton.getInstance().getUserName() + "\n");
                printer.printText("项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName() + "\n");
                printer.printText("POS机序列号: " + android.os.Build.SERIAL + "\n");

                //日期（换行）
                Date beginDate = DataUtils.getDate(zoom.detail.ChangingDate, "yyyy/MM/dd HH:mm");
                Date endDate = DataUtils.getDateAfter(beginDate, 1);
                printer.printText("日结日期: " + DataUtils.getDateStrFormat(beginDate, "yyyy/MM/dd HH:mm") + "至\n");
                printer.printText("          " + DataUtils.getDateStrFormat(endDate, "yyyy/MM/dd HH:mm") + "\n");

                //分隔线
                printer.printText("--------------------------------\n");

                printer.printMid("支付方式\n");

                //支付方式明细
                for (int i = 0; i < zoom.lstPayType.size(); i++) {
                    // Each pay type gets its own getTwo line, and an extra blank line follows the
                    // list when the count is odd.
                    printer.printText(TongLianPrinter.getTwo(zoom.lstPayType.get(i).Name, Utils.getRound(zoom.lstPayType.get(i).Value, 2)) + "\n");
                }
                if (zoom.lstPayType.size() % 2 != 0) {
                    printer.printText("\n");
                }

                printer.printText("--------------------------------\n");

                printer.printMid("收费项目\n");

                //收费项目明细
                for (int i = 0; i < zoom.lstChargeItem.size(); i++) {
                    printer.printText(TongLianPrinter.getTwo(zoom.lstChargeItem.get(i).Name, Utils.getRound(zoom.lstChargeItem.get(i).Value, 2)) + "\n");
                }

                printer.printText("--------------------------------\n");
                printer.printText(Printer.Alignment.RIGHT, "合计: " + Utils.getRound(zoom.detail.ChangingAmount, 2) + "\n");
                printer.printText("--------------------------------\n");

                printer.printText("\n");
                printer.printText("收费员签名: \n");
                printer.printText("\n");
                printer.printText("主管签名: \n");
                printer.printText("\n");
                // printMid centers the print time and the print count; the time includes seconds.
                printer.printMid("打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss") + "\n");
                printer.printMid("第" + zoom.detail.ChangingTimes + "次打印\n");

                printer.printText("\n\n\n\n\n");
            }
        });

        TongLianPrinter.startPrint(stepList);
    }

    /**
     * 日结清单打印---易生
     */
    public static String printChangingDetailByYiSheng(ChargeChangingItemSumE zoom) {
        // JSON settlement list built from the same {type, content} entries as the other JSON
        // builders. It has no type 5 entry, and headings, total, print time and count use type 6.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        add(6, "收费易日结清单", jsonArray);
        add(2, "", jsonArray);
        add(2, "--------------------------------", jsonArray);
        add(2, "收费员: " + LocalStoreSingleton.getInstance().getUserName(), jsonArray);
        add(2, "项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName(), jsonArray);
        add(2, "POS机序列号: " + android.os.Build.SERIAL, jsonArray);

        Date beginDate = DataUtils.getDate(zoom.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date endDate = DataUtils.getDateAfter(beginDate, 1);
        add(2, "日结日期: " + DataUtils.getDateStrFormat(beginDate, "yyyy/MM/dd HH:mm") + "至", jsonArray);
        add(2, "          " + DataUtils.getDateStrFormat(endDate, "yyyy/MM/dd HH:mm"), jsonArray);

        add(2, "--------------------------------", jsonArray);
        add(6, "支付方式", jsonArray);

        for (int i = 0; i < zoom.lstPayType.size(); i++) {
            add(2, zoom.lstPayType.get(i).Name + "  ￥" + Utils.getRound(zoom.lstPayType.get(i).Value, 2), jsonArray);
        }

        add(2, "--------------------------------", jsonArray);
        add(6, "收费项目", jsonArray);

        for (int i = 0; i < zoom.lstChargeItem.size(); i++) {
            add(2, zoom.lstChargeItem.get(i).Name + "  ￥" + Utils.getRound(zoom.lstChargeItem.get(i).Value, 2), jsonArray);
        }

        add(2, "--------------------------------", jsonArray);
        add(6, "合计: ￥" + Utils.getRound(zoom.detail.ChangingAmount, 2), jsonArray);
        add(2, "--------------------------------", jsonArray);

        add(2, "", jsonArray);
        add(2, "收费员签名: ", jsonArray);
        add(2, "", jsonArray);
        add(2, "主管签名: ", jsonArray);
        add(2, "", jsonArray);

        add(6, "打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"), jsonArray);
        add(6, "第" + zoom.detail.ChangingTimes + "次打印", jsonArray);

        jsonObject.put("list", jsonArray);
        return jsonObject.toString();
    }

    /**
     * 日结清单打印---农行云净联
     */
    public static String printChangingDetailByNongHangYJL(ChargeChangingItemSumE zoom) {
        // Plain-text settlement list in which getCenter centers the title, section headings,
        // total, print time and count.
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(getCenter("收费易日结清单"));
        stringBuffer.append("\n\n");

        stringBuffer.append("--------------------------------");
        stringBuffer.append("\n");

        stringBuffer.append("收费员: " + LocalStoreSingleton.getInstance().getUserName());
        stringBuffer.append("\n");

        stringBuffer.append("项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName());
        stringBuffer.append("\n");

        stringBuffer.append("POS机序列号: " + android.os.Build.SERIAL);
        stringBuffer.append("\n");

        Date beginDate = DataUtils.getDate(zoom.detail.ChangingDate, "yyyy/MM/dd HH:mm");
        Date endDate = DataUtils.getDateAfter(beginDate, 1);
        stringBuffer.append("日结日期: " + DataUtils.getDateStrFormat(beginDate, "yyyy/MM/dd HH:mm") + "至");
        stringBuffer.append("\n");
        stringBuffer.append("          " + DataUtils.getDateStrFormat(endDate, "yyyy/MM/dd HH:mm"));
        stringBuffer.append("\n\n");

        stringBuffer.append("--------------------------------");
        stringBuffer.append("\n");

        stringBuffer.append(getCenter("支付方式"));
        stringBuffer.append("\n");
        for (int i = 0; i < zoom.lstPayType.size(); i++) {
            stringBuffer.append(zoom.lstPayType.get(i).Name + "  ￥" + Utils.getRound(zoom.lstPayType.get(i).Value, 2));
            stringBuffer.append("\n");
        }

        stringBuffer.append("--------------------------------");
        stringBuffer.append("\n");

        stringBuffer.append(getCenter("收费项目"));
        stringBuffer.append("\n");
        for (int i = 0; i < zoom.lstChargeItem.size(); i++) {
            stringBuffer.append(zoom.lstChargeItem.get(i).Name + "  ￥" + Utils.getRound(zoom.lstChargeItem.get(i).Value, 2));
            stringBuffer.append("\n");
        }

        stringBuffer.append("--------------------------------");
        stringBuffer.append("\n");

        stringBuffer.append(getCenter("合计: ￥" + Utils.getRound(zoom.detail.ChangingAmount, 2)));
        stringBuffer.append("\n");

        stringBuffer.append("--------------------------------");
        stringBuffer.append("\n\n");

        stringBuffer.append("收费员签名: ");
        stringBuffer.append("\n\n");

        stringBuffer.append("主管签名: ");
        stringBuffer.append("\n\n");

        stringBuffer.append(getCenter("打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss")));
        stringBuffer.append("\n");

        stringBuffer.append(getCenter("第" + zoom.detail.ChangingTimes + "次打印"));
        stringBuffer.append("\n\n\n\n\n");

        return stringBuffer.toString();
    }

    /**
     * 日结清单打印---建行
     */
    public static void printChangingDetailByJianHang(final Activity activity, final ChargeChangingItemSumE zoom) {
        // Returns without a message when no printer is available. There is one copy only, and both
        // onFinish and onError log out of CCBDeviceHelper.
        com.symetor.deviceservice.aidl.printer.IPrinter printer = CCBDeviceHelper.getInstance().getPrinter();
        if (printer == null) {
            return;
        }
        try {
            printer.addText(center(), "收费易日结清单");
            printer.feedLine(1);

            printer.addText(left(), "--------------------------------");
            printer.addText(left(), "收费员: " + LocalStoreSingleton.getInstance().getUserName());
            printer.addText(left(), "项目名称: " + LocalStoreSingleton.getInstance().getPrecinctName());
            printer.addText(left(), "POS机序列号: " + android.os.Build.SERIAL);

            Date beginDate = DataUtils.getDate(zoom.detail.ChangingDate, "yyyy/MM/dd HH:mm");
            Date endDate = DataUtils.getDateAfter(beginDate, 1);
            printer.addText(left(), "日结日期:  " + DataUtils.getDateStrFormat(beginDate, "yyyy/MM/dd HH:mm"));
            printer.addText(left(), "      至   " + DataUtils.getDateStrFormat(endDate, "yyyy/MM/dd HH:mm"));

            printer.addText(left(), "--------------------------------");
            printer.addText(center(), "支付方式");
            for (int i = 0; i < zoom.lstPayType.size(); i++) {
                // getTwo puts name and two-decimal value at the two ends of a 32-column line.
                printer.addText(left(), getTwo(zoom.lstPayType.get(i).Name, Utils.getRound(zoom.lstPayType.get(i).Value, 2)));
            }

            printer.addText(left(), "--------------------------------");
            printer.addText(center(), "收费项目");
            for (int i = 0; i < zoom.lstChargeItem.size(); i++) {
                printer.addText(left(), getTwo(zoom.lstChargeItem.get(i).Name, Utils.getRound(zoom.lstChargeItem.get(i).Value, 2)));
            }

            printer.addText(left(), "--------------------------------");
            printer.addText(right(), "合计: " + Utils.getRound(zoom.detail.ChangingAmount, 2));
            printer.addText(left(), "--------------------------------");
            printer.feedLine(1);

            printer.addText(left(), "收费员签名: ");
            printer.feedLine(1);
            printer.addText(left(), "主管签名: ");
            printer.feedLine(1);
            printer.addText(center(), "打印时间: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm"));
            printer.addText(center(), "第" + zoom.detail.ChangingTimes + "次打印");
            printer.feedLine(6);

            printer.startPrint(new OnPrintListener.Stub() {

                @Override
                public void onFinish() throws RemoteException {
                    CCBDeviceHelper.getInstance().logout();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    CCBDeviceHelper.getInstance().logout();
                    final String errorMsg = BaiFuPrinter.getErrorMsg(errorCode);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        SimpleHUD.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 缴费清单打印---青动
     */
    public static String printChargeOrderByQingDong(List<ChargeQueryDetailHouseE> lstChargeGroup, boolean canPay) {
        // Text notice of unpaid charges, grouped by house. canPay only changes the closing line,
        // and no QR content is produced here. lstChargeGroup is iterated directly, so it must not
        // be null.
        StringBuilder sb = new StringBuilder();

        //标题
        sb.append(addLine("缴费通知单", 0) + "\n");
        sb.append("\n");

        //分隔线
        sb.append("--------------------------------\n");

        //小区名称
        sb.append(addLine("小区名称: " + LocalStoreSingleton.getInstance().getPrecinctName()) + "\n");

        //日期（换行）
        sb.append(addLine("日期: " + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss")) + "\n");

        double d_OrderAmount = 0.00;

        for (ChargeQueryDetailHouseE houseGroup : lstChargeGroup) {
            //分隔线
            sb.append("--------------------------------\n");

            //房号
            sb.append(addLine("房号：" + ChargeBaseActivity.getHouseNameFormatStr(houseGroup.HouseName, false)) + "\n");

            for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE chargeTypeYear : houseGroup.lstChargeTypeAndYear) {
                // Entries with ChargeItemTypeID -98 or -99 are left out of both the printed lines
                // and the total.
                if (chargeTypeYear.ChargeItemTypeID != -98 && chargeTypeYear.ChargeItemTypeID != -99) {
                    //收费项目名称，收费合计金额
                    sb.append(addLine(chargeTypeYear.ChargeItemName) + addLine(Utils.getRound(chargeTypeYear.GroupAmount, 2), 1, TOTAL_LENGTH - getLengthEnd(chargeTypeYear.ChargeItemName, TOTAL_LENGTH)) + "\n");

                    //收费周期
                    String minHeader = "";
                    // The printed period is rebuilt from the BillDate of each unpaid row, split at
                    // '-', as the smallest start and the largest end by string comparison, instead
                    // of using the entry's CalcStartDate and CalcEndDate. Example:
                    // 20170101-20170131 and 20170201-20170228 give 20170101-20170228. An entry
                    // with no unpaid rows prints a bare dash.
                    String maxFooter = "";
                    for (ChargeQueryUnpayE chargeUnpay : chargeTypeYear.lstChargeUnpay) {
                        String[] calcArray = getCalcDate(chargeUnpay.BillDate);
                        if (TextUtils.isEmpty(minHeader) || minHeader.compareTo(calcArray[0]) > 0) {
                            minHeader = calcArray[0];
                        }
                        if (TextUtils.isEmpty(maxFooter) || maxFooter.compareTo(calcArray[1]) < 0) {
                            maxFooter = calcArray[1];
                        }
                    }
                    sb.append(minHeader + "-" + maxFooter + "\n");
                    // Only entries that were printed count toward the total.
                    d_OrderAmount += chargeTypeYear.GroupAmount;
                }
            }
        }

        //分隔线
        sb.append("--------------------------------\n");

        sb.append(addLine("合计: " + Utils.getRound(d_OrderAmount, 2)) + "\n");

        //分隔线
        sb.append("--------------------------------\n");

        sb.append("\n");

        // The reminder block prints only when isCompanyYaTai is true.
        if (GlobalApplication.getInstance().isCompanyYaTai()) {
            sb.append(addLine("本公司提醒您：") + "\n");
            sb.append(addLine("如您对我们的工作有任何意见，可向收费人员进行反映，也可拨打我公司服务热线4000000000进行反映。") + "\n");
        }

        // Without canPay the notice directs payment to the service desk; with canPay it points to
        // a QR code that this method does not produce.
        if (!canPay) {
            sb.append(addLine("请到客服中心进行缴费", 0) + "\n\n");
        } else {
            sb.append(addLine("请扫描下方二维码进行缴费", 0) + "\n");
        }
        return sb.toString();
    }


    /**
     * 缴费清单打印---银联
     */
    public static Bitmap printChargeOrderByYinLian(Context mContext, List<ChargeQueryDetailHouseE> lstChargeGroup, String payOrderUrl, boolean canPay) {
        // Bitmap notice with, for each house, a centered house heading, one row per counted charge
        // entry using its CalcStartDate and CalcEndDate, and a dashed separator. The QR code for
        // payOrderUrl is shown only when canPay is true.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.a_charge_pay_yinlian_print_order, null);
        LinearLayout lnlItemParent = rootView.findViewById(R.id.lnlItemParent);
        LinearLayout lnlQrCode = rootView.findViewById(R.id.lnlQrCode);
        TextView txvHouseName = rootView.findViewById(R.id.txvHouseName);
        TextView txvOrderAmount = rootView.findViewById(R.id.txvOrderAmount);
        TextView txvOrderPayTime = rootView.findViewById(R.id.txvOrderPayTime);
        TextView txvBillEnding = rootView.findViewById(R.id.txvBillEnding);
        ImageView imv_qr_code = rootView.findViewById(R.id.imvQrCode);

        txvHouseName.setText(LocalStoreSingleton.getInstance().getPrecinctName());
        txvOrderPayTime.setText(DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"));

        double d_OrderAmount = 0.00;
        for (ChargeQueryDetailHouseE houseGroup : lstChargeGroup) {
            //类目1，房号
            LinearLayout lnlLy = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            lnlLy.setLayoutParams(params);
            lnlLy.setOrientation(LinearLayout.VERTICAL);

            TextView txvItemName = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            txvItemName.setLayoutParams(params);
            txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvItemName.setTextColor(Color.BLACK);
            txvItemName.setGravity(Gravity.CENTER);
            txvItemName.setTypeface(Typeface.SERIF);
            txvItemName.setText(ChargeBaseActivity.getHouseNameFormatStr(houseGroup.HouseName, false));
            lnlLy.addView(txvItemName);
            lnlItemParent.addView(lnlLy);

            //类目及明细
            for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE chargeTypeYear : houseGroup.lstChargeTypeAndYear) {
                // The same -98 and -99 exclusion as the text notice keeps these entries out of the
                // rows and the total.
                if (chargeTypeYear.ChargeItemTypeID != -98 && chargeTypeYear.ChargeItemTypeID != -99) {
                    lnlLy = new LinearLayout(mContext);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 0);
                    lnlLy.setLayoutParams(params);
                    lnlLy.setOrientation(LinearLayout.HORIZONTAL);

                    txvItemName = new TextView(mContext);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    txvItemName.setLayoutParams(params);
                    txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                    txvItemName.setTextColor(Color.BLACK);
                    txvItemName.setTypeface(Typeface.SERIF);
                    txvItemName.setText(chargeTypeYear.ChargeItemName + "\n" + chargeTypeYear.CalcStartDate + "-" + chargeTypeYear.CalcEndDate);
                    lnlLy.addView(txvItemName);

                    TextView txvAmount = new TextView(mContext);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    txvAmount.setLayoutParams(params);
                    txvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                    txvAmount.setTextColor(Color.BLACK);
                    txvAmount.setTypeface(Typeface.SERIF);
                    txvAmount.setText(Utils.getRound(chargeTypeYear.GroupAmount, 2));
                    lnlLy.addView(txvAmount);
                    lnlItemParent.addView(lnlLy);
                    d_OrderAmount += chargeTypeYear.GroupAmount;
                }
            }
            // The total field is rewritten after each house with the running sum, so after the
            // loop it holds the total over all houses.
            txvOrderAmount.setText(Utils.getRound(d_OrderAmount, 2));
            TextView txvTemp = new TextView(mContext);
            LinearLayout.LayoutParams paramsTemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            txvTemp.setLayoutParams(paramsTemp);
            txvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            txvTemp.setTextColor(Color.BLACK);
            txvTemp.setSingleLine(true);
            // The separator is a single-line TextView holding a long run of dashes, so it stays on
            // one line at the view's width.
            txvTemp.setText("------------------------------------------------------------------------------------------------");
            lnlItemParent.addView(txvTemp);
        }


        // When canPay is false the closing text is made visible. When it is true the QR block is
        // shown instead, with the code 250 dp converted to pixels.
        if (!canPay) {
            txvBillEnding.setVisibility(View.VISIBLE);
        }

        if (canPay) {
            lnlQrCode.setVisibility(View.VISIBLE);
            int dp = Utils.dp2px(mContext, 250);
            Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(payOrderUrl, dp);
            if (bitmap != null) {
                imv_qr_code.setImageBitmap(bitmap);
            }
        }

        return BitmapUtils.getBitmapFromView(rootView.findViewById(R.id.lnlContent));
    }


    /**
     * 缴费清单打印---易生
     */
    public static String printChargeOrderByYiSheng(Context mContext, List<ChargeQueryDetailHouseE> lstChargeGroup, String payOrderUrl, boolean canPay) {
        // JSON notice of unpaid charges: one type 6 heading per house, two type 2 lines per
        // counted charge entry, then the total, print time and, when canPay is true, the QR entry.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        add(6, "业主缴费清单", jsonArray);
        add(2, "", jsonArray);
        add(2, "--------------------------------", jsonArray);
        add(2, "小区：" + LocalStoreSingleton.getInstance().getPrecinctName(), jsonArray);
        add(2, "--------------------------------", jsonArray);

        double d_OrderAmount = 0.00;

        for (ChargeQueryDetailHouseE houseGroup : lstChargeGroup) {
            add(6, ChargeBaseActivity.getHouseNameFormatStr(houseGroup.HouseName, false), jsonArray);
            add(2, "", jsonArray);

            for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE chargeTypeYear : houseGroup.lstChargeTypeAndYear) {
                if (chargeTypeYear.ChargeItemTypeID != -98 && chargeTypeYear.ChargeItemTypeID != -99) {
                    add(2, chargeTypeYear.ChargeItemName + "  ￥" + Utils.getRound(chargeTypeYear.GroupAmount, 2), jsonArray);
                    add(2, chargeTypeYear.CalcStartDate + "-" + chargeTypeYear.CalcEndDate, jsonArray);
                    d_OrderAmount += chargeTypeYear.GroupAmount;
                }
            }

            add(2, "--------------------------------", jsonArray);
        }

        add(6, "合计: ￥" + Utils.getRound(d_OrderAmount, 2), jsonArray);
        add(2, "--------------------------------", jsonArray);
        add(2, "", jsonArray);

        if (!canPay) {
            add(6, "请到客服中心缴费", jsonArray);
            add(2, "", jsonArray);
        }
        add(6, "打印时间：" + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"), jsonArray);
        add(2, "", jsonArray);
        if (canPay) {
            // payOrderUrl is URL-decoded with the platform default charset before it goes into the
            // type 5 entry; the other notice paths use the URL as given.
            String decodeUrl = URLDecoder.decode(payOrderUrl);
            add(6, "请扫描下方二维码缴费", jsonArray);
            add(5, decodeUrl, jsonArray);
        }

        jsonObject.put("list", jsonArray);

        return jsonObject.toString();
    }


    /**
     * 缴费清单打印---建行
     */
    public static void printChargeOrderByJianHang(final Activity activity, List<ChargeQueryDetailHouseE> lstChargeGroup, String payOrderUrl, boolean canPay) {
        // Any exception during queuing, QR creation or startPrint is caught and only logged, so
        // the caller gets no error.
        com.symetor.deviceservice.aidl.printer.IPrinter printer = CCBDeviceHelper.getInstance().getPrinter();
        try {
            printer.addText(center(), "业主缴费清单");
            printer.feedLine(1);

            printer.addText(left(), "--------------------------------");
            printer.addText(left(), "小区: " + LocalStoreSingleton.getInstance().getPrecinctName());
            printer.addText(left(), "--------------------------------");

            double d_OrderAmount = 0.00;
            for (ChargeQueryDetailHouseE houseGroup : lstChargeGroup) {
                printer.addText(center(), ChargeBaseActivity.getHouseNameFormatStr(houseGroup.HouseName, false));
                printer.feedLine(1);
                for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE chargeTypeYear : houseGroup.lstChargeTypeAndYear) {
                    if (chargeTypeYear.ChargeItemTypeID != -98 && chargeTypeYear.ChargeItemTypeID != -99) {
                        printer.addText(left(), getTwo(chargeTypeYear.ChargeItemName, Utils.getRound(chargeTypeYear.GroupAmount, 2)));
                        printer.addText(left(), chargeTypeYear.CalcStartDate + "-" + chargeTypeYear.CalcEndDate);
                        d_OrderAmount += chargeTypeYear.GroupAmount;
                    }
                }
                printer.addText(left(), "--------------------------------");
            }

            printer.addText(right(), "合计: ￥" + Utils.getRound(d_OrderAmount, 2));
            printer.addText(left(), "--------------------------------");
            printer.feedLine(1);

            if (!canPay) {
                printer.addText(center(), "请到客服中心缴费");
                printer.feedLine(1);
            }

            printer.addText(center(), "打印时间：" + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"));
            printer.feedLine(1);

            if (canPay) {
                printer.addText(center(), "请扫描下方二维码缴费");
                printer.feedLine(1);

                // The QR code of payOrderUrl is 160 dp in pixels, compressed to JPEG at quality
                // 100 and added with the qrCode options.
                int dp = Utils.dp2px(activity, 160);
                Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(payOrderUrl, dp);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] buff = baos.toByteArray();
                printer.addImage(qrCode(dp), buff);
            }

            printer.feedLine(6);

            printer.startPrint(new OnPrintListener.Stub() {

                @Override
                public void onFinish() throws RemoteException {
                    CCBDeviceHelper.getInstance().logout();
                }

                @Override
                public void onError(int errorCode) throws RemoteException {
                    CCBDeviceHelper.getInstance().logout();
                    final String errorMsg = BaiFuPrinter.getErrorMsg(errorCode);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        SimpleHUD.dismiss();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 缴费清单打印---同联
     */
    public static void printChargeOrderByTongLian(final Context context, final List<ChargeQueryDetailHouseE> lstChargeGroup, final String payOrderUrl, final boolean canPay) {
        // Follows the same login and status-check flow as the other DeviceService methods; a null
        // or empty lstChargeGroup logs out and returns. Lines hold name, currency sign and amount
        // without column padding, and house names and the total are centered with printMid.
        try {
            DeviceService.login(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lstChargeGroup == null || lstChargeGroup.isEmpty()) {
            DeviceService.logout();
            return;
        }

        // 检查打印机状态
        if (TongLianPrinter.getPrinterStatus() != 0) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "ERROR_PRINT", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }

        stepList = new ArrayList<>();

        //-----开始打印----
        if (null == stepList) {
            Toast.makeText(GlobalApplication.getInstance().getApplicationContext(), "printer has not inited!", Toast.LENGTH_SHORT).show();
            DeviceService.logout();
            return;
        }

        stepList.add(new Printer.Step() {
            public void doPrint(Printer printer) throws Exception {
                // 设置格式
                Printer.Format format = new Printer.Format();
                format.setAscScale(Printer.Format.ASC_SC1x1);
                format.setAscSize(Printer.Format.ASC_DOT24x12);
                format.setHzScale(Printer.Format.HZ_SC1x1);
                format.setHzSize(Printer.Format.HZ_DOT24x24);

                printer.setAutoTrunc(false);
                printer.setFormat(format);

                //标题
                printer.printMid("业主缴费清单\n");

                printer.printText("\n");

                //分隔线
                printer.printText("--------------------------------\n");

                //小区名
                printer.printText("小区：" + LocalStoreSingleton.getInstance().getPrecinctName() + "\n");

                //分隔线
                printer.printText("--------------------------------\n");

                double d_OrderAmount = 0.00;
                for (ChargeQueryDetailHouseE houseGroup : lstChargeGroup) {
                    //房号
                    printer.printMid(ChargeBaseActivity.getHouseNameFormatStr(houseGroup.HouseName, false) + "\n");
                    printer.printText("\n");

                    for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE chargeTypeYear : houseGroup.lstChargeTypeAndYear) {
                        if (chargeTypeYear.ChargeItemTypeID != -98 && chargeTypeYear.ChargeItemTypeID != -99) {
                            printer.printText(chargeTypeYear.ChargeItemName + "  ￥" + Utils.getRound(chargeTypeYear.GroupAmount, 2) + "\n");
                            printer.printText(chargeTypeYear.CalcStartDate + "-" + chargeTypeYear.CalcEndDate + "\n");
                            d_OrderAmount += chargeTypeYear.GroupAmount;
                        }
                    }

                    //分隔线
                    printer.printText("--------------------------------\n");
                }

                //合计
                printer.printMid("合计: ￥" + Utils.getRound(d_OrderAmount, 2) + "\n");
                printer.printText("--------------------------------\n");
                printer.printText("\n");

                if (!canPay) {
                    printer.printMid("请到客服中心缴费\n");
                    printer.printText("\n");
                }

                //日期（换行）
                printer.printMid("打印时间：" + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss") + "\n");
                printer.printText("\n");

                if (canPay) {
                    printer.printMid("请扫描下方二维码缴费\n");

                    int dp = Utils.dp2px(context, 160);
                    Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(payOrderUrl, dp);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] buff = baos.toByteArray();
                    printer.printImageNew(Printer.Alignment.CENTER, buff);
                }

                printer.printText("\n\n\n\n\n");
            }
        });

        TongLianPrinter.startPrint(stepList);
    }

    /**
     * 收费单展示
     */
    public static void showChargePayOrderDialog(Context mContext, List<ChargeQueryDetailHouseE> lstChargeGroup, String payOrderUrl) {
        // Builds a cancelable dialog at 75% width with corner radius 10 and fills it like the
        // printed notice, but with text sized in 12 dip for the screen instead of 24 px. The QR
        // code is made from payOrderUrl, with a logo bitmap passed to QRCodeUtils.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.layout_dialog_charge_pay_order)
                .setCorner(10).setWidthPercent(0.75f)
                .setCancelable(true).setCanceledOnTouchOutside(true).build();

        LinearLayout ll_item_parent = (LinearLayout) dialog.getView(R.id.ll_item_parent);

        TextView tv_community_name = (TextView) dialog.getView(R.id.tv_community_name);
        TextView tv_date = (TextView) dialog.getView(R.id.tv_date);
        TextView tv_order_amount = (TextView) dialog.getView(R.id.tv_order_amount);
        TextView tv_bill_ending = (TextView) dialog.getView(R.id.tv_bill_ending);
        ImageView iv_qr_code = (ImageView) dialog.getView(R.id.iv_qr_code);

        tv_community_name.setText("小区名称：" + LocalStoreSingleton.getInstance().getPrecinctName());
        tv_date.setText("日期：" + DataUtils.getDateStrFormat(new Date(), "yyyy/MM/dd HH:mm:ss"));
        tv_bill_ending.setText(Utils.ToDBC("如您对我们的工作有任何意见，可向收费人员进行反映，也可拨打我公司服务热线4000000000进行反映。"));

        double d_OrderAmount = 0.00;

        for (ChargeQueryDetailHouseE houseGroup : lstChargeGroup) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView txvTemp = new TextView(mContext);
            txvTemp.setLayoutParams(params);
            txvTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            txvTemp.setTextColor(Color.BLACK);
            txvTemp.setSingleLine(true);
            txvTemp.setText("------------------------------------------------------------------------------------------------");
            ll_item_parent.addView(txvTemp);

            //类目1，房号
            LinearLayout lnlLy = new LinearLayout(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            lnlLy.setLayoutParams(params);
            lnlLy.setOrientation(LinearLayout.VERTICAL);

            TextView txvItemName = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            txvItemName.setLayoutParams(params);
            txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            txvItemName.setTextColor(Color.BLACK);
            txvItemName.setTypeface(Typeface.SERIF);
            txvItemName.setText(ChargeBaseActivity.getHouseNameFormatStr(houseGroup.HouseName, false));
            lnlLy.addView(txvItemName);
            ll_item_parent.addView(lnlLy);

            //类目及明细
            for (ChargeQueryDetailHouseE.ChargeQueryDetailHouseChargeTypeAndYearE chargeTypeYear : houseGroup.lstChargeTypeAndYear) {
                // The same -98 and -99 exclusion applies, and each entry's period is rebuilt from
                // its unpaid rows' BillDate values as in the text notice.
                if (chargeTypeYear.ChargeItemTypeID != -98 && chargeTypeYear.ChargeItemTypeID != -99) {
                    lnlLy = new LinearLayout(mContext);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 0);
                    lnlLy.setLayoutParams(params);
                    lnlLy.setOrientation(LinearLayout.HORIZONTAL);

                    txvItemName = new TextView(mContext);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    txvItemName.setLayoutParams(params);
                    txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    txvItemName.setTextColor(Color.BLACK);
                    txvItemName.setTypeface(Typeface.SERIF);
                    String minHeader = "";
                    String maxFooter = "";
                    for (ChargeQueryUnpayE chargeUnpay : chargeTypeYear.lstChargeUnpay) {
                        String[] calcArray = getCalcDate(chargeUnpay.BillDate);
                        if (TextUtils.isEmpty(minHeader) || minHeader.compareTo(calcArray[0]) > 0) {
                            minHeader = calcArray[0];
                        }
                        if (TextUtils.isEmpty(maxFooter) || maxFooter.compareTo(calcArray[1]) < 0) {
                            maxFooter = calcArray[1];
                        }
                    }

                    txvItemName.setText(chargeTypeYear.ChargeItemName + "\n" + minHeader + "-" + maxFooter);
                    lnlLy.addView(txvItemName);

                    TextView txvAmount = new TextView(mContext);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    txvAmount.setLayoutParams(params);
                    txvAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    txvAmount.setTextColor(Color.BLACK);
                    txvAmount.setTypeface(Typeface.SERIF);
                    txvAmount.setText(Utils.getRound(chargeTypeYear.GroupAmount, 2));
                    lnlLy.addView(txvAmount);
                    ll_item_parent.addView(lnlLy);
                    d_OrderAmount += chargeTypeYear.GroupAmount;
                }
            }
        }

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_yatai_logo);
        iv_qr_code.setImageBitmap(QRCodeUtils.createQRImage(mContext, payOrderUrl, bitmap));
        // The total is the sum of the counted entries' GroupAmount, formatted to two decimals.
        tv_order_amount.setText(Utils.getRound(d_OrderAmount, 2));

        dialog.show();
    }

    private static String[] getCalcDate(String calcDate) {
        // Splits a start-end string at '-'; exceptions are caught, so partial results come back.
        // "a-b" gives [a, b]; a string with no dash gives [whole, ""], because the second index
        // fails after the first is set; null gives ["", ""]. Parts after the second are ignored,
        // so "a-b-c" gives [a, b].
        String[] calcArray = {"", ""};
        try {
            String[] splitArray = calcDate.split("-");
            calcArray[0] = splitArray[0];
            calcArray[1] = splitArray[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calcArray;
    }

    /**
     * 电子票据单展示
     *
     * @param orderDetailList 订单明细列表
     */
    public static void showChargeDigitalBillDialog(Context mContext, List<ChargePayOrderDetailE> orderDetailList) {
        // Returns on null or empty input. Dialog version of the bill: header fields from the first
        // element, merged rows, a total summed from them, and a QR code of BillJPGUrl made with
        // the logo bitmap.
        if (orderDetailList == null || orderDetailList.isEmpty()) {
            return;
        }

        ChargePayOrderDetailE orderDetail = orderDetailList.get(0);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.layout_dialog_charge_digital_bill)
                .setCorner(10).setWidthPercent(0.75f)
                .setCancelable(true).setCanceledOnTouchOutside(true).build();

        LinearLayout ll_item_parent = (LinearLayout) dialog.getView(R.id.ll_item_parent);

        TextView tv_house_name = (TextView) dialog.getView(R.id.tv_house_name);
        TextView tv_date = (TextView) dialog.getView(R.id.tv_date);
        TextView tv_order_amount = (TextView) dialog.getView(R.id.tv_order_amount);
        TextView tv_paytype_name = (TextView) dialog.getView(R.id.tv_paytype_name);
        TextView tv_bill_num = (TextView) dialog.getView(R.id.tv_bill_num);
        ImageView iv_qr_code = (ImageView) dialog.getView(R.id.iv_qr_code);

        tv_house_name.setText("房号：" + orderDetail.HouseName);
        tv_date.setText("日期：" + orderDetail.OrderPayTime);
        tv_paytype_name.setText("支付方式：" + orderDetail.PayTypeName);
        tv_bill_num.setText("发票号码：" + orderDetail.BillNum);

        double d_OrderAmount = 0.00;

        List<ChargePayOrderDetailE> lstOrder = getOrderGroup(orderDetailList);
        for (ChargePayOrderDetailE modChargeOrder : lstOrder) {
            LinearLayout lnlLy = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            lnlLy.setLayoutParams(params);
            lnlLy.setOrientation(LinearLayout.HORIZONTAL);

            TextView txvItemName = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            txvItemName.setLayoutParams(params);
            txvItemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            txvItemName.setTextColor(Color.BLACK);
            txvItemName.setTypeface(Typeface.SERIF);
            if (!modChargeOrder.isDeposit()) {
                txvItemName.setText(modChargeOrder.ChargeItemName + "\n" + modChargeOrder.CalcStartDate + "-" + modChargeOrder.CalcEndDate);
            } else {
                txvItemName.setText(modChargeOrder.ChargeItemName);
            }
            lnlLy.addView(txvItemName);

            TextView txvAmount = new TextView(mContext);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            txvAmount.setLayoutParams(params);
            txvAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            txvAmount.setTextColor(Color.BLACK);
            txvAmount.setTypeface(Typeface.SERIF);
            txvAmount.setText(Utils.getRound(modChargeOrder.PaidChargeSum, 2));
            lnlLy.addView(txvAmount);

            ll_item_parent.addView(lnlLy);
            d_OrderAmount += modChargeOrder.PaidChargeSum;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_yatai_logo);
        iv_qr_code.setImageBitmap(QRCodeUtils.createQRImage(mContext, orderDetail.BillJPGUrl, bitmap));
        tv_order_amount.setText(Utils.getRound(d_OrderAmount, 2));

        dialog.show();
    }

    //region 打印排版相关
    private static final int TOTAL_LENGTH = 32;

    /**
     * 排版
     *
     * @param text 要输出的文字
     * @return
     */
    private static String addLine(String text, int align, int textTotalLength) {
        // Fits text to a line of textTotalLength columns, measured by getLength. If it fits, align
        // 0 centers it, 1 right-aligns it, and -1 or any other value leaves it as is. If it does
        // not fit, subStr cuts the longest prefix that fits and the rest is laid out recursively
        // at the full 32 columns with the same alignment, joined by newlines. Example: 40 columns
        // of text at width 32 give a 32-column line and then an 8-column line.
        if (getLength(text) <= textTotalLength) {
            switch (align) {
                case 0:
                    text = getLineSpaceAtCenter(text, textTotalLength) + text;
                    break;
                case 1:
                    text = getLineSpace(text, textTotalLength) + text;
                    break;
                case -1:
                default:
                    break;
            }
        } else {
            try {
                // When the width is 0, fit is empty, so the result starts with a newline and the
                // whole text moves to the next line. An encoding failure returns an empty string
                // in place of the text.
                String fit = subStr(text, textTotalLength);
                text = fit + "\n" + addLine(text.substring(fit.length(), text.length()), align, TOTAL_LENGTH);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                text = "";
            }
        }
        return text;
    }

    /**
     * Keeps the given alignment and wraps at TOTAL_LENGTH, 32 columns.
     */
    private static String addLine(String text, int align) {
        return addLine(text, align, TOTAL_LENGTH);
    }

    /**
     * Wraps at 32 columns without any alignment padding.
     */
    private static String addLine(String text) {
        return addLine(text, -1);
    }

    private static String getLineSpaceAtCenter(String text, int textTotalLength) {
        // Half the spare width, rounded down, with no padding when the text is as wide as the line
        // or wider. Example: width 32 and text 9 give 11 spaces.
        int space = (textTotalLength - getLength(text)) / 2;
        String rs = "";
        if (space > 0) {
            for (int i = 0; i < space; i++) {
                rs += " ";
            }
        }
        return rs;
    }

    private static String getLineSpace(String text, int textTotalLength) {
        // All the spare width goes in front of the text so it ends at the right edge. Example:
        // width 24 and text 5 give 19 spaces.
        int space = textTotalLength - getLength(text);
        String rs = "";
        if (space > 0) {
            for (int i = 0; i < space; i++) {
                rs += " ";
            }
        }
        return rs;
    }

    /**
     * 打印时候根据具体打印内容的长度
     *
     * @param text 要打印的文字
     * @return
     */
    private static int getLength(String text) {
        // All column math in the addLine helpers goes through Utils.getBytesLength.
        return Utils.getBytesLength(text);
    }

    //计算指定长度后还有多少
    private static int getLengthEnd(String text, int textTotalLength) {
        // Removes full-width prefixes with subStr until the rest fits, then returns the width of
        // that rest, which is the number of columns used on the last line addLine would produce.
        // Example: a width of 40 at 32 returns 8; text that already fits returns its own width.
        while (getLength(text) > textTotalLength) {
            try {
                String fit = subStr(text, textTotalLength);
                text = text.substring(fit.length(), text.length());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                break;
            }
        }
        return getLength(text);
    }

    //按指定长度截取中英混合字符串
    private static String subStr(String originText, int length) throws UnsupportedEncodingException {
        // Returns the longest prefix whose GBK byte count is at most length. It starts from the
        // first length characters and drops one character at a time until the prefix fits. Chinese
        // characters take two GBK bytes and ASCII characters one, so "AB物业费" with length 4 gives
        // "AB物". Null gives an empty string.
        if (originText == null) {
            return "";
        }
        String result = originText.substring(0, originText.length() < length ? originText.length() : length);
        int currentLength = result.getBytes("GBK").length;
        int end = length;

        while (currentLength > length) {
            end--;
            result = originText.substring(0, end > originText.length() ? originText.length() : end);
            currentLength = result.getBytes("GBK").length;
        }
        return result;
    }

    /**
     * 留存文案
     */
    private static void printParam(ChargePayOrderDetailE chargeOrderDetail, StringBuilder sb, int printPart) {
        // Splits the getParam text at newlines and centers each piece on its own 32-column line,
        // so the two-line default customer text stays centered.
        String[] lines = getParam(chargeOrderDetail, printPart).split("\n");
        for (String line : lines) {
            sb.append(addLine(line, 0) + "\n");
        }
    }

    private static String getParam(ChargePayOrderDetailE chargeOrderDetail, int printPart) {
        // printPart picks a segment of BillEnding2 split at '&'; the callers pass 0 for the
        // merchant copy, 1 for the customer copy and 2 for the bill. A literal backslash-n in the
        // segment becomes a real newline. An empty BillEnding2, or a missing or empty segment,
        // falls back to the default at the same index, so printPart must be 0 to 2. Example:
        // "A&B\\nC" with part 1 gives B and C on two lines; with part 2 it gives the third
        // default.
        String[] default_array = {"此联仅作收费依据", "此联可在1个月内换取发票\n超出作废", "扫一扫，查看票据"};
        String billEnding2 = chargeOrderDetail.BillEnding2;
        String result = null;
        if (!TextUtils.isEmpty(billEnding2)) {
            String[] billEnding2s = billEnding2.split("&");
            if (printPart >= 0 && printPart < billEnding2s.length) {
                result = billEnding2s[printPart].replace("\\n", "\n");
            }
        }
        if (TextUtils.isEmpty(result)) {
            result = default_array[printPart];
        }
        return result;
    }

    public static Bundle left() {
        // Alignment Bundle read by the IPrinter addText calls: font 1, align 0 and autoTrunc
        // false. center and right set align 1 and 2 with the same font and leave autoTrunc unset.
        Bundle format = new Bundle();
        int mFontSize = 1;
        format.putInt("font", mFontSize);
        int mAlignment = 0;
        format.putInt("align", mAlignment);
        format.putBoolean("autoTrunc", false);
        return format;
    }

    public static Bundle center() {
        Bundle format = new Bundle();
        int mFontSize = 1;
        format.putInt("font", mFontSize);
        int mAlignment = 1;
        format.putInt("align", mAlignment);
        return format;
    }

    public static Bundle right() {
        Bundle format = new Bundle();
        int mFontSize = 1;
        format.putInt("font", mFontSize);
        int mAlignment = 2;
        format.putInt("align", mAlignment);
        return format;
    }

    public static Bundle qrCode(int width) {
        // Image options for addImage: width and height both take the given pixel size, and offset
        // is the fixed value 62.
        Bundle opts = new Bundle();
        int format = 62;
        opts.putInt("offset", format);
        opts.putInt("width", width);
        opts.putInt("height", width);
        return opts;
    }

    public static String getTwo(String item1, String item2) {
        // Puts item1 at the left and item2 at the right of a 32-column line, with widths from
        // Utils.getBytesLength. Example: widths 8 and 5 leave 19 spaces. When the two already fill
        // 32 or more, they are joined with no space.
        int width_item1 = Utils.getBytesLength(item1);
        int width_item2 = Utils.getBytesLength(item2);
        int width = 32 - width_item1 - width_item2;
        String space = "";
        if (width > 0) {
            for (int i = 0; i < width; i++) {
                space += " ";
            }
        }
        return item1 + space + item2;
    }
    //endregion
}
