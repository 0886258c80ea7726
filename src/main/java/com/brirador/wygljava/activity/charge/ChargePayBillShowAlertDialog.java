/*
 * Shows a list of electronic bills one at a time in a dialog. For each bill it draws a QR code,
 * lets the user page between bills, print through whichever payment terminal app is installed, or
 * open the bill image in a web view. show(list, position) stores the list, shows the dialog,
 * inflates the layout and hands it to setDialogView. setDialogView binds a single position and
 * calls itself again from the previous/next buttons, reusing the same inflated view. Printing
 * checks installed packages in a fixed order, and the first match picks the print route.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargePayOrderBillE;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdNongHangYJLPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdQingDongPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYiShengPayUtils;
import com.brirador.wygljava.agent.util.Pay.ThirdYinLianPayUtils;
import com.brirador.wygljava.agent.util.Printer.CCBDeviceHelper;
import com.brirador.wygljava.agent.util.Printer.PrinterTemplate;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import info.wangchen.simplehud.SimpleHUD;

import java.util.HashMap;
import java.util.List;

/**
 *  缴费生成电子发票提示框
 */
public class ChargePayBillShowAlertDialog extends AlertDialog {

    /**
     * Host activity, used for inflating the layout, checking installed packages, building print
     * output and starting activities.
     */
    private Activity activity;
    /**
     * Replaced on each show call and read again by the click listeners at click time, not at bind
     * time.
     */
    private List<ChargePayOrderBillE> lstBill;

    public ChargePayBillShowAlertDialog(Activity context) {
        super(context, AlertDialog.THEME_TRADITIONAL);
        this.activity = context;
    }

    /**
     * position must be a valid index into lstBill. A null or empty list returns before anything is
     * shown or inflated.
     */
    public void show(List<ChargePayOrderBillE> lstBill, int position) {
        this.lstBill = lstBill;

        if (this.lstBill == null || this.lstBill.isEmpty()) return;

        // If the activity is finishing, only the show call is skipped; the view below is still
        // inflated, bound and set as content.
        if (!activity.isFinishing()) {
            show();
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.basic_dialog_charge_pay_show_bill, null);

        setDialogView(dialogView, position);

        setContentView(dialogView);


        final Window window = getWindow();
        window.setWindowAnimations(R.style.PopupMenuAnimBottomInBottomOut);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Each call rebinds every widget and listener for one position, replacing the listeners set by
     * the previous call. The listeners capture position and order as they were for that binding.
     */
    private void setDialogView(final View dialogView, final int position) {
        final ChargePayOrderBillE order = lstBill.get(position);

        TextView txvPayDescribe = (TextView) dialogView.findViewById(R.id.txvPayDescribe);
        RelativeLayout rllQrCode = (RelativeLayout) dialogView.findViewById(R.id.rllQrCode);
        ImageView imvQrCode = (ImageView) dialogView.findViewById(R.id.imvQrCode);
        TextView txvInfo = (TextView) dialogView.findViewById(R.id.txvInfo);
        TextView txvClose = (TextView) dialogView.findViewById(R.id.txvClose);
        Button btnConfirm = (Button) dialogView.findViewById(R.id.btnConfirm);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        LinearLayout lnlPage = (LinearLayout) dialogView.findViewById(R.id.lnlPage);
        Button btnPage = (Button) dialogView.findViewById(R.id.btnPage);
        Button btnLast = (Button) dialogView.findViewById(R.id.btnLast);
        Button btnNext = (Button) dialogView.findViewById(R.id.btnNext);

        // A bill with BillJPGUrl gets a QR code of that URL, with the QR area, description and
        // both buttons visible. A bill without it gets a QR code of BillNum, but the QR container
        // is hidden, so that code is not seen.
        if (!TextUtils.isEmpty(order.BillJPGUrl)) {
            setQrCode(imvQrCode, order.BillJPGUrl);
            rllQrCode.setVisibility(View.VISIBLE);
            txvPayDescribe.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            setQrCode(imvQrCode, order.BillNum);
            rllQrCode.setVisibility(View.GONE);
            txvPayDescribe.setVisibility(View.INVISIBLE);
            btnConfirm.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }

        // 只有【收费轻松】必须调用打印功能
        if (!GlobalApplication.getInstance().isPackageChargeEasy(activity)) {
            // This runs after the branch above, so the print button stays hidden even when
            // BillJPGUrl is present.
            btnConfirm.setVisibility(View.GONE);
        }
        txvInfo.setText("发票号码：" + order.BillNum);

        // Example: 3 bills at position 1 give the label "2/3". With a single bill the paging row
        // is hidden.
        lnlPage.setVisibility(lstBill.size() > 1 ? View.VISIBLE : View.GONE);
        btnPage.setText((position + 1) + "/" + lstBill.size());

        txvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargePayBillShowAlertDialog.this.dismiss();
            }
        });

        // 点击打印按钮
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (lstBill == null || lstBill.isEmpty()) return;

                // The package checks run top to bottom and only the first installed match prints.
                // If none match, the final else shows the bill dialog from PrinterTemplate
                // instead.
                if (Utils.checkPackage(activity, "com.ums.tss.mastercontrol")) {

                    // 银联打印
                    SimpleHUD.showLoadingMessage(activity, "打印中", false, false);

                    // The bitmap is built on the UI thread before customPrint is called. The
                    // loading HUD is closed by a fixed 3000 ms timer, not by the print result.
                    Bitmap bitmap = PrinterTemplate.printDigitalBillByYinLian(activity, lstBill.get(position).lstOrder);
                    ThirdYinLianPayUtils.customPrint(activity, bitmap);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                        }
                    }, 3000);

                } else if (Utils.checkPackage(activity, "com.allinpay.usdk")
                        || Utils.checkPackage(activity, "com.landicorp.android.allinpay")) {
                    // 通联打印
                    SimpleHUD.showLoadingMessage(activity, "打印中", false, false);

                    // Printing starts 500 ms after the HUD is shown and runs on the main looper.
                    // The HUD is closed at 3000 ms either way.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            PrinterTemplate.printDigitalBillByTongLian(activity, lstBill.get(position).lstOrder);
                        }
                    }, 500);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                        }
                    }, 3000);
                } else if (Utils.checkPackage(activity, "net.worthtech.worthcasher")) {
                    // 易生支付打印
                    SimpleHUD.showLoadingMessage(activity, "打印中", false, false);

                    // The print string is built and the external activity is started off the UI
                    // thread, passing request code 73 with the options "print" and the content.
                    new Thread(new Runnable() {
                        public void run() {
                            String strPrintInfo = PrinterTemplate.printDigitalBillByYiSheng(activity, lstBill.get(position).lstOrder);

                            HashMap<String, String> hashParams = new HashMap<String, String>();
                            hashParams.put("option", "print");
                            hashParams.put("content", strPrintInfo);

                            ThirdYiShengPayUtils ysUtils = new ThirdYiShengPayUtils(activity);
                            ysUtils.startYiShengActivity(activity, hashParams, 73);
                        }
                    }).start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                        }
                    }, 3000);
                } else if (Utils.checkPackage(activity, "com.symetor.smartpos.bankpay")) {
                    // 建行打印
                    SimpleHUD.showLoadingMessage(activity, "打印中", false, false);

                    // login is called before the print call, and both run synchronously on the UI
                    // thread.
                    CCBDeviceHelper.getInstance().login();
                    PrinterTemplate.printDigitalBillByJianHang(activity, lstBill.get(position).lstOrder);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                        }
                    }, 3000);
                } else if (Utils.checkPackage(activity, "com.echase.cashier")) {
                    // 农行一户一联打印
                    SimpleHUD.showLoadingMessage(activity, "打印中", false, false);

                    new Thread(new Runnable() {
                        public void run() {
                            HashMap<String, String> hashParams = new HashMap<String, String>();
                            hashParams.put("string", PrinterTemplate.printDigitalBillByNongHangYJL(lstBill.get(position).lstOrder));
                            // The QR content comes from the first order line's BillJPGUrl, so
                            // lstOrder needs at least one entry here.
                            hashParams.put("qrCode", lstBill.get(position).lstOrder.get(0).BillJPGUrl);

                            ThirdNongHangYJLPayUtils ysUtils = new ThirdNongHangYJLPayUtils(activity);
                            ysUtils.startNongHangActivity(activity, "printString", hashParams, 73);
                        }
                    }).start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                        }
                    }, 3000);
                } else if (Utils.checkPackage(activity, "cn.com.qdone.android.payment.xinefuplugin")) {
                    // 青动打印
                    if (GlobalApplication.getInstance().isCompanyYaTai()) {
                        // This route shows no HUD. For the company checked above, devices whose
                        // brand is "LANDI" print the first order line directly, and all other
                        // devices get the bill dialog.
                        if (!("LANDI".equals(android.os.Build.BRAND))) {
                            PrinterTemplate.showChargeDigitalBillDialog(activity, lstBill.get(position).lstOrder);
                        } else {
                            ThirdQingDongPayUtils.printBill(activity, lstBill.get(position).lstOrder.get(0));
                        }
                    } else {
                        ThirdQingDongPayUtils.CustomPrintDataE printData = new ThirdQingDongPayUtils.CustomPrintDataE();
                        printData.PrintMsg = PrinterTemplate.printDigitalBillByQingDong(lstBill.get(position).lstOrder);
                        // order is the bill bound when this view was set up, which is the same
                        // element as lstBill.get(position).
                        printData.QrCodeStr = order.BillJPGUrl;

                        ThirdQingDongPayUtils.customPrint(activity, printData);
                    }
                } else {
                    PrinterTemplate.showChargeDigitalBillDialog(activity, lstBill.get(position).lstOrder);
                }
            }
        });

        // 点击查看电子发票
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The button is only visible when BillJPGUrl is non-empty, so the web view
                // receives a non-empty URL.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("matterTitle", "电子发票");
                intent.putExtra("matterUrl", order.BillJPGUrl);
                activity.startActivity(intent);
            }
        });

        btnLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first bill this does nothing. Otherwise the view is rebound one position
                // back.
                if (position > 0) {
                    setDialogView(dialogView, position - 1);
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the last bill this does nothing. Otherwise the view is rebound one position
                // forward.
                if (position < lstBill.size() - 1) {
                    setDialogView(dialogView, position + 1);
                }
            }
        });
    }

    /**
     * Encodes the string as a square QR bitmap 210 dp wide, converted to pixels. If encoding
     * yields null, the image view keeps whatever bitmap it already had.
     */
    private void setQrCode(ImageView imvQrCode, String stringContent) {
        // 生成二维码，并显示二维码
        int QR_WIDTH = Utils.dp2px(activity, 210);

        Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(stringContent, QR_WIDTH);
        if (bitmap != null) {
            imvQrCode.setImageBitmap(bitmap);
        }
    }
}
