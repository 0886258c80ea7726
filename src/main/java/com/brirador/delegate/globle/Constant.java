package com.brirador.delegate.globle;

import android.app.Activity;
import android.content.Intent;

/**
 * 工单模块的入口：按类名启动模块的界面（模块未加载时返回false），以及登录账号的传入
 */
public class Constant {
    private static final String WO_CREATE_ORDER_ACTIVITY = "com.brirador.order.ui.WOCreateOrderActivity";

    /**
     * 传入主应用的登录账号，工单模块据此自动登录
     */
    public static void initWO(long userId, String account, String companyId) {
        LocalManager.getInstance().storeWOSDKUserId(userId);
        LocalManager.getInstance().storeWOSDKAccount(account);
        LocalManager.getInstance().storeWOSDKCompanyID(companyId);
    }

    public static boolean startWO(Activity activity, String className, Intent intent) {
        return startWO(activity, className, intent, -1);
    }

    /**
     * requestCode 小于0时不需要返回结果
     */
    public static boolean startWO(Activity activity, String className, Intent intent, int requestCode) {
        try {
            intent.setClass(activity, Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        return true;
    }

    /**
     * 清除带入工单录入界面的设备信息
     */
    public static void clearWOEquipInfo() {
        try {
            Class.forName(WO_CREATE_ORDER_ACTIVITY).getMethod("clearEquipInfo").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
