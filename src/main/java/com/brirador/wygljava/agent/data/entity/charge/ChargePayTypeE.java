/*
 * Builds the list of payment methods that the charge screen offers. The choice depends on which
 * payment app is installed on the device, the company ID and local app settings. Each
 * ChargePayTypeE entry pairs a PAY_TYPE_* ID with a display name, a description, a drawable logo
 * and a PAY_PLATFORM_* value. getPayType builds every candidate entry on each call and then runs a
 * single if/else-if chain. Only the first matching branch adds entries, so the order of the
 * package checks decides the result when a device has several of the apps installed.
 */
package com.brirador.wygljava.agent.data.entity.charge;

import android.content.Context;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

public class ChargePayTypeE {
    /**
     * Platform values group pay types. For example, PAY_TYPE_ALIPAY_SCAN and PAY_TYPE_ALIPAY_QR
     * both carry platform 0, and the card and scan types of one POS carry the same platform.
     */
    public static final int PAY_PLATFORM_ALIPAY = 0;
    public static final int PAY_PLATFORM_WEIXIN = 3;
    public static final int PAY_PLATFORM_QINGDONG = 6;
    public static final int PAY_PLATFORM_YINLIAN = 7;
    public static final int PAY_PLATFORM_NONGHANG_YJL = 8;
    public static final int PAY_PLATFORM_JIANHANG_YJL = 9;
    public static final int PAY_PLATFORM_CASH = 4;

    //现金支付
    public static final int PAY_TYPE_CASH = -1;
    //支付宝扫码支付
    public static final int PAY_TYPE_ALIPAY_SCAN = 0;
    //支付宝二维码/条码支付
    public static final int PAY_TYPE_ALIPAY_QR = 1;
    //微信扫码支付
    public static final int PAY_TYPE_WEIXIN_SCAN = 2;
    //微信二维码/条码支付
    public static final int PAY_TYPE_WEIXIN_QR = 3;
    //信e付支付
    public static final int PAY_TYPE_QINGDONG = 4;
    //银联POS刷卡
    public static final int PAY_TYPE_YINLIAN_CARD = 5;
    //银联POS扫一扫
    public static final int PAY_TYPE_YINLIAN_CODE = 6;
    //建行POS刷卡
    public static final int PAY_TYPE_JIANHANG_CARD = 7;
    //建行业主扫一扫
    public static final int PAY_TYPE_JIANHANG_SCAN = 8;
    //建行POS扫一扫
    public static final int PAY_TYPE_JIANHANG_BE_SCAN = 9;
    //通用版扫码支付
    public static final int PAY_TYPE_WYGL_ALIPAY_SCAN = 10;
    /**
     * WeChat counterpart of PAY_TYPE_WYGL_ALIPAY_SCAN. getPayType adds it only in the
     * general-edition branch for company "221".
     */
    public static final int PAY_TYPE_WYGL_WEIXIN_SCAN = 11;

    /**
     * Holds a PAY_TYPE_* constant. The same ID can appear on several prepared entries with
     * different names, such as e6 and e8 for card payment, so the ID alone does not identify the
     * label shown.
     */
    public int ID;
    public String name;
    public String describe;
    //图标
    public int logo;
    /**
     * Holds a PAY_PLATFORM_* constant. The agricultural-bank branch of getPayType rewrites it on
     * already-built entries.
     */
    public int platform;

    /**
     * Returns a new list on each call, filled in display order. It can be empty in the final
     * branch when settings 5, 6 and 8 are all off. Within any one branch no PAY_TYPE ID is added
     * twice.
     */
    public static List<ChargePayTypeE> getPayType(Context context) {
        List<ChargePayTypeE> lst = new ArrayList<>();
        // The settings read from this singleton by index (5, 6 and 8) gate which entries are
        // added. Index 8 controls the cash entry in every branch except the first one.
        LocalStoreSingleton singleton = LocalStoreSingleton.getInstance();

        //现金支付
        ChargePayTypeE e = new ChargePayTypeE();
        e.ID = PAY_TYPE_CASH;
        e.name = "现金支付";
        e.describe = "物业收费人员直接收取业主现金，完成收款";
        e.logo = R.drawable.owner_pay_type_cash;
        e.platform = PAY_PLATFORM_CASH;

        //支付宝扫码支付
        ChargePayTypeE e1 = new ChargePayTypeE();
        e1.ID = PAY_TYPE_ALIPAY_SCAN;
        e1.name = "支付宝扫描支付";
        e1.describe = "业主打开支付宝钱包中的“扫一扫”功能，扫描二维码并进行支付";
        e1.logo = R.drawable.owner_pay_type_zhifubao;
        e1.platform = PAY_PLATFORM_ALIPAY;
        //支付宝二维码/条码支付
        ChargePayTypeE e2 = new ChargePayTypeE();
        e2.ID = PAY_TYPE_ALIPAY_QR;
        e2.name = "支付宝二维码支付";
        e2.describe = "物业收费人员使用“移动物管”扫描业主支付宝钱包上的条码/二维码，完成收款";
        e2.logo = R.drawable.owner_pay_type_zhifubao;
        e2.platform = PAY_PLATFORM_ALIPAY;


        //微信扫码支付
        ChargePayTypeE e3 = new ChargePayTypeE();
        e3.ID = PAY_TYPE_WEIXIN_SCAN;
        e3.name = "微信扫描支付";
        e3.describe = "业主打开微信的“扫一扫”功能，扫描二维码并进行支付";
        e3.logo = R.drawable.owner_pay_type_weixin;
        e3.platform = PAY_PLATFORM_WEIXIN;
        //微信二维码/条码支付
        ChargePayTypeE e4 = new ChargePayTypeE();
        e4.ID = PAY_TYPE_WEIXIN_QR;
        e4.name = "微信二维码支付";
        e4.describe = "物业收费人员使用“移动物管”扫描业主微信钱包上的条码/二维码，完成收款";
        e4.logo = R.drawable.owner_pay_type_weixin;
        e4.platform = PAY_PLATFORM_WEIXIN;

        //信e付POS支付
        ChargePayTypeE e5 = new ChargePayTypeE();
        e5.ID = PAY_TYPE_QINGDONG;
        e5.name = "信e付POS支付";
        e5.describe = "包含刷卡等多种支付方式";
        e5.logo = R.drawable.owner_pay_type_qingdong;
        e5.platform = PAY_PLATFORM_QINGDONG;

        //银联POS刷卡
        ChargePayTypeE e6 = new ChargePayTypeE();
        e6.ID = PAY_TYPE_YINLIAN_CARD;
        e6.name = "POS刷卡";
        e6.describe = "刷银行卡";
        e6.logo = R.drawable.owner_pay_type_yinlian;
        e6.platform = PAY_PLATFORM_YINLIAN;

        //银联POS扫一扫
        ChargePayTypeE e7 = new ChargePayTypeE();
        e7.ID = PAY_TYPE_YINLIAN_CODE;
        e7.name = "POS扫一扫";
        e7.describe = "物业收费人员使用设备扫业主支付宝/微信钱包上的二维码，完成收款";
        e7.logo = R.drawable.owner_pay_type_qrcode;
        e7.platform = PAY_PLATFORM_YINLIAN;

        //银行POS支付
        ChargePayTypeE e8 = new ChargePayTypeE();
        // Same ID and platform as e6, but with a shorter name. Only the "com.hxb.smartpos.bankpay"
        // branch uses it.
        e8.ID = PAY_TYPE_YINLIAN_CARD;
        e8.name = "刷卡";
        e8.describe = "刷银行卡";
        e8.logo = R.drawable.owner_pay_type_yinlian;
        e8.platform = PAY_PLATFORM_YINLIAN;

        //银行POS支付
        ChargePayTypeE e9 = new ChargePayTypeE();
        e9.ID = PAY_TYPE_YINLIAN_CODE;
        e9.name = "银联POS支付";
        e9.describe = "包含刷卡等多种支付方式";
        e9.logo = R.drawable.owner_pay_type_yinlian;
        e9.platform = PAY_PLATFORM_YINLIAN;

        //银行POS支付
        ChargePayTypeE e10 = new ChargePayTypeE();
        // e7, e9 and e10 all carry PAY_TYPE_YINLIAN_CODE on the same platform and differ only in
        // text and logo.
        e10.ID = PAY_TYPE_YINLIAN_CODE;
        e10.name = "扫一扫";
        e10.describe = "物业收费人员使用设备扫业主支付宝/微信钱包上的二维码，完成收款";
        e10.logo = R.drawable.owner_pay_type_qrcode;
        e10.platform = PAY_PLATFORM_YINLIAN;

        //银行POS支付 建设银行
        ChargePayTypeE e11 = new ChargePayTypeE();
        // e11 to e13 and e16 to e18 use the same IDs and texts. They differ only in platform:
        // YINLIAN here, JIANHANG_YJL for e16 to e18.
        e11.ID = PAY_TYPE_JIANHANG_CARD;
        e11.name = "POS刷卡";
        e11.describe = "刷银行卡";
        e11.logo = R.drawable.owner_pay_type_yinlian;
        e11.platform = PAY_PLATFORM_YINLIAN;

        //银行POS支付 建设银行
        ChargePayTypeE e12 = new ChargePayTypeE();
        e12.ID = PAY_TYPE_JIANHANG_SCAN;
        e12.name = "业主扫一扫";
        e12.describe = "业主打开支付宝或者微信的“扫一扫”功能，扫描二维码并进行支付";
        e12.logo = R.drawable.icon_qr_scan;
        e12.platform = PAY_PLATFORM_YINLIAN;

        //银行POS支付 建设银行
        ChargePayTypeE e13 = new ChargePayTypeE();
        e13.ID = PAY_TYPE_JIANHANG_BE_SCAN;
        e13.name = "POS扫一扫";
        e13.describe = "物业收费人员使用设备扫业主支付宝/微信钱包上的二维码，完成收款";
        e13.logo = R.drawable.owner_pay_type_qrcode;
        e13.platform = PAY_PLATFORM_YINLIAN;

        //通用版扫码支付
        ChargePayTypeE e14 = new ChargePayTypeE();
        // The general-edition Alipay and WeChat entries are tagged with PAY_PLATFORM_YINLIAN, not
        // the Alipay or WeChat platform.
        e14.ID = PAY_TYPE_WYGL_ALIPAY_SCAN;
        e14.name = "支付宝扫描支付";
        e14.describe = "业主打开支付宝钱包中的“扫一扫”功能，扫描二维码并进行支付";
        e14.logo = R.drawable.owner_pay_type_zhifubao;
        e14.platform = PAY_PLATFORM_YINLIAN;

        //通用版扫码支付
        ChargePayTypeE e15 = new ChargePayTypeE();
        e15.ID = PAY_TYPE_WYGL_WEIXIN_SCAN;
        e15.name = "微信扫描支付";
        e15.describe = "业主打开微信的“扫一扫”功能，扫描二维码并进行支付";
        e15.logo = R.drawable.owner_pay_type_weixin;
        e15.platform = PAY_PLATFORM_YINLIAN;

        //建设银行支付定制版
        ChargePayTypeE e16 = new ChargePayTypeE();
        e16.ID = PAY_TYPE_JIANHANG_CARD;
        e16.name = "POS刷卡";
        e16.describe = "刷银行卡";
        e16.logo = R.drawable.owner_pay_type_yinlian;
        e16.platform = PAY_PLATFORM_JIANHANG_YJL;

        //建设银行支付定制版
        ChargePayTypeE e17 = new ChargePayTypeE();
        e17.ID = PAY_TYPE_JIANHANG_SCAN;
        e17.name = "业主扫一扫";
        e17.describe = "业主打开支付宝或者微信的“扫一扫”功能，扫描二维码并进行支付";
        e17.logo = R.drawable.icon_qr_scan;
        e17.platform = PAY_PLATFORM_JIANHANG_YJL;

        //建设银行支付定制版
        ChargePayTypeE e18 = new ChargePayTypeE();
        e18.ID = PAY_TYPE_JIANHANG_BE_SCAN;
        e18.name = "POS扫一扫";
        e18.describe = "物业收费人员使用设备扫业主支付宝/微信钱包上的二维码，完成收款";
        e18.logo = R.drawable.owner_pay_type_qrcode;
        e18.platform = PAY_PLATFORM_JIANHANG_YJL;

        // Checks the installed packages in a fixed order, and the first match wins. For example, a
        // device with both the first plugin and "com.ums.tss.mastercontrol" offers only e5, and no
        // cash entry is ever added in that case.
        if (Utils.checkPackage(context, "cn.com.qdone.android.payment.xinefuplugin")) {
            lst.add(e5);
        } else if (Utils.checkPackage(context, "com.ums.tss.mastercontrol")) {
            // For this company a single combined entry replaces the separate card and scan pair.
            if (GlobalApplication.getInstance().isCompanyZhongJun()) {
                lst.add(e9);
            } else {
                lst.add(e6);
                lst.add(e7);
            }
            // Cash comes last in this branch and most others. When setting 8 is 1 the list is [e6,
            // e7, e].
            if (singleton.getAppSettingByIndex(8) == 1) {
                lst.add(e);
            }
        } else if (Utils.checkPackage(context, "com.landicorp.android.allinpay")) {//通联
            lst.add(e6);
            lst.add(e7);
            if (singleton.getAppSettingByIndex(8) == 1) {
                lst.add(e);
            }
        } else if (Utils.checkPackage(context, "com.allinpay.usdk")) { //通联
            lst.add(e6);
            lst.add(e7);
            if (singleton.getAppSettingByIndex(8) == 1) {
                lst.add(e);
            }

        } else if (Utils.checkPackage(context, "net.worthtech.worthcasher")) {//通联
            lst.add(e6);
            lst.add(e7);
            if (singleton.getAppSettingByIndex(8) == 1) {
                lst.add(e);
            }
        } else if (Utils.checkPackage(context, "com.symetor.smartpos.bankpay")) {
            // In this branch cash is added before the bank entries, so it appears first in the
            // list.
            if (singleton.getAppSettingByIndex(8) == 1) {
                lst.add(e);
            }
            //按公司ID区分支付方式
            if ("172".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
                lst.add(e16);
                lst.add(e17);
                lst.add(e18);
            } else {
                lst.add(e11);
                lst.add(e12);
                lst.add(e13);
            }
        } else if (Utils.checkPackage(context, "com.echase.cashier")) {//中国农行
            // e6 and e7 are created fresh on each call, so changing their platform here affects
            // only the list returned by this call.
            e6.platform = PAY_PLATFORM_NONGHANG_YJL;
            lst.add(e6);
            e7.platform = PAY_PLATFORM_NONGHANG_YJL;
            lst.add(e7);
            if (singleton.getAppSettingByIndex(8) == 1) {
                lst.add(e);
            }
        } else if (Utils.checkPackage(context, "com.hxb.smartpos.bankpay")) {//华夏
            // Uses the shorter-named variants e8 and e10 in place of e6 and e7.
            lst.add(e8);
            lst.add(e10);
            if (singleton.getAppSettingByIndex(8) == 1) {
                lst.add(e);
            }
        }
        else if (GlobalApplication.getInstance().isPackageTongYongBan(context) && "221".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            lst.add(e14);
            lst.add(e15);
            if (singleton.getAppSettingByIndex(8) == 1) {
                lst.add(e);
            }
        } else {
//标准版，扫码支付设置
            if (singleton.getAppSettingByIndex(5) == 1) {
                // Settings 5 and 6 each add a scan-and-QR pair. For example, with settings 5=1,
                // 6=0 and 8=1 the result is [e1, e2, e].
                lst.add(e1);
                lst.add(e2);
            }

            if (singleton.getAppSettingByIndex(6) == 1) {
                lst.add(e3);
                lst.add(e4);
            }

            if (singleton.getAppSettingByIndex(8) == 1) {
                lst.add(e);
            }
        }
        // Callers receive entries in insertion order, which is the order of the add calls in the
        // branch that ran.
        return lst;
    }
}
