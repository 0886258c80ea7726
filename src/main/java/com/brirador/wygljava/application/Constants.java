/*
 * App-wide settings: storage folder paths that start out null, default window size, HTTP timeouts,
 * phone and e-mail patterns, and a fixed map from module name to database file. It also resolves
 * the local database folder and builds intents for modules loaded by class name, falling back to a
 * web page or null when a class is absent.
 */
package com.brirador.wygljava.application;

import android.content.Context;
import android.content.Intent;

import com.brirador.delegate.utils.ToastUtil;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量：存储路径（GlobalApplication.start 中赋值）、窗口尺寸、请求超时、本地库文件名
 */
public class Constants {

    //存储父路径（以分隔符结尾），及程序文件夹下的各目录
    public static String PARENT_PATH;
    public static String APK_CRASH_LOG;
    public static String APK_SAVE;
    public static String CACHE_PIC;
    public static String Head_PIC;

    //窗口宽高(px)
    public static int WINDOWS_WIDTH_PX = 720;
    public static int WINDOWS_HEIGHT_PX = 1280;

    //请求超时(毫秒)
    public static final int HTTP_CONNECT_OUT_TIME = 15 * 1000;
    public static final int HTTP_OUT_TIME = 60 * 1000;

    public static final String REG_PHONE = "^1[3-9]\\d{9}$";
    public static final String REG_EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    //本地库：模块名 -> 数据库文件名
    public static final Map<String, String> ALL_Sqlite_DB = new HashMap<String, String>();

    static {
        String[] names = {"system", "undertake", "hx_quality_check", "hx_quality_revise", "hx_quality_review",
                "quality_record_review", "quality_record_rectify", "meter_read", "sr_service", "equip_task",
                "emptyhouse_inspect", "fitment_inspect", "check_house", "charge_easy"};
        for (String name : names) {
            // Each of the 14 modules maps to its own name plus .db, e.g. meter_read →
            // meter_read.db; as a HashMap, iteration order is not the listed order.
            ALL_Sqlite_DB.put(name, name + ".db");
        }
    }

    /**
     * 本地库所在文件夹（以分隔符结尾），位于程序私有目录下；注销时整个文件夹被改名
     */
    public static String getDB_PATH() {
        File dir = GlobalApplication.getInstance().getDatabasePath("wygl");
        // mkdirs runs on each call, so the folder exists before a database file is created in it;
        // it does nothing when the folder is already there.
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * 运维消息：运维模块未加载时返回null
     */
    public static Intent getOperationalMsg(Context context) {
        return getModuleIntent(context, "com.brirador.operation.OperationMessageActivity", "运维");
    }

    public static Intent gotoVisitor(Context context) {
        Intent intent = getModuleIntent(context, "com.brirador.visitor.VisitorActivity", "访客");
        // The fallback opens the web page screen with an empty address; the module-missing toast
        // has already been shown.
        return intent != null ? intent : WebViewActivity.getIntent(context, "访客", "");
    }

    public static Intent gotoCustomer(Context context, String menuName, String menuID) {
        Intent intent = getModuleIntent(context, "com.brirador.customer.CustomerActivity", menuName);
        if (intent == null) {
            return WebViewActivity.getIntent(context, menuName, "");
        }
        // Menu name and id travel as the MenuName and MenuID extras only when the customer class
        // exists.
        intent.putExtra("MenuName", menuName);
        intent.putExtra("MenuID", menuID);
        return intent;
    }

    /**
     * 独立模块的入口界面（按类名加载，如在线学习模块）
     */
    private static Intent getModuleIntent(Context context, String className, String moduleName) {
        try {
            // Loading by name lets a module be absent from the build; a missing class shows a
            // toast naming the module and returns null.
            return new Intent(context, Class.forName(className));
        } catch (ClassNotFoundException e) {
            ToastUtil.show(moduleName + "模块未加载");
            return null;
        }
    }
}
