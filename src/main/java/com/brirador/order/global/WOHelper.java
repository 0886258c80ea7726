package com.brirador.order.global;

import android.app.Activity;
import android.content.Intent;

import com.brirador.delegate.globle.LocalManager;

/**
 * 描述：工单帮助类
 */
public class WOHelper {
    //初始化sdk用户信息
    public static void init(long id, String account, String companyId) {
        // Each value is stored separately through LocalManager.
        LocalManager.getInstance().storeWOSDKUserId(id);
        LocalManager.getInstance().storeWOSDKAccount(account);
        LocalManager.getInstance().storeWOSDKCompanyID(companyId);
    }

    //启动页面
    public static boolean startActivity(Activity activity, String className, Intent intent, Integer requestCode) {
        // Null activity or intent fails fast before any class lookup. A null requestCode starts
        // the screen without asking for a result.
        if (activity == null) throw new NullPointerException("activity is null");
        if (intent == null) throw new NullPointerException("intent is null");
        // className must be fully qualified. If it cannot be loaded, the trace is printed, nothing
        // starts and false is returned.
        try {
            intent.setClass(activity, Class.forName(className));
            activity.startActivityForResult(intent, requestCode == null ? -1 : requestCode);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
