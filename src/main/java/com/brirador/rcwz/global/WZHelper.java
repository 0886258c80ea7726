/*
 * Builds and parses the module's QR payloads and resolves menu icons. generateQRCodeDetail joins a
 * type and a code with a bar, and parseQrCode splits the payload again and opens the matching web
 * page through WebRoute. A material code (type 0) opens no page and shows the unrecognised-code
 * toast.
 */
package com.brirador.rcwz.global;

import android.content.Context;

import com.brirador.rcwz.bean.MenuBean;
import com.brirador.rcwz.bean.MenuType;
import com.brirador.rcwz.utils.ToastUtil;

/**
 * 物资管理的二维码与菜单图标
 * 二维码内容为“类型|编码”：0 物料、2 资产、3 申领单
 */
public class WZHelper {

    public static final int QR_TYPE_MATERIAL = 0;
    public static final int QR_TYPE_ASSETS = 2;
    public static final int QR_TYPE_BILL = 3;

    public static String generateQRCodeDetail(int type, String code) {
        // Example: type 2 with code A01 gives "2|A01".
        return type + "|" + code;
    }

    /**
     * 菜单对应的图标资源，没有对应图标时返回 -1
     */
    public static int convertMenuId(Context context, MenuBean bean) {
        String icon = MenuType.getMenuIconByMenu(bean);
        if (icon.isEmpty()) {
            return -1;
        }
        // getIdentifier returns 0 when no drawable has that name, and that case is also mapped to
        // -1.
        int res = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
        return res == 0 ? -1 : res;
    }

    /**
     * 首页扫码：资产码打开资产档案，申领单码打开领用物品页面
     */
    public static void parseQrCode(Context context, String code, Integer webType) {
        // The bar is escaped because split takes a regex: "3|B01" gives ["3", "B01"], and any
        // parts after the second are ignored.
        String[] parts = code == null ? new String[0] : code.split("\\|");
        if (parts.length < 2) {
            ToastUtil.show("无法识别的二维码");
            return;
        }
        switch (parts[0]) {
            // Adding "" keeps each label a compile-time constant string, which a string switch
            // requires; "2" opens the asset record.
            case QR_TYPE_ASSETS + "":
                WebRoute.startWebPage(context, "archivesAssetsDetails", null, webType, "AssetsCode=" + parts[1], false, null);
                break;
            case QR_TYPE_BILL + "":
                WebRoute.startWebPage(context, "addMateriel", null, webType, "BillNo=" + parts[1] + "&type=1", false, null);
                break;
            default:
                ToastUtil.show("无法识别的二维码");
                break;
        }
    }
}
