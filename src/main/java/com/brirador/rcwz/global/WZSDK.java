/*
 * Entry points for a host app. YDWGinit keeps the Application that LocalManager uses for storage
 * and records the host flag, the database config and the server address. YDWGlaunch then starts
 * WZMainActivity with the host's user. YDWGinit must run before anything reads LocalManager.
 */
package com.brirador.rcwz.global;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.brirador.core.utils.UIUtil;
import com.brirador.rcwz.ui.WZMainActivity;

/**
 * 物资管理模块入口：宿主应用启动时 YDWGinit，菜单点击时 YDWGlaunch
 */
public class WZSDK {

    /**
     * Null until YDWGinit runs, so getContext returns null before that call.
     */
    private static Application sApplication;

    /**
     * @param subDbConfig 分库配置，随每个请求的首部发送
     * @param serverUrl   宿主应用的服务地址
     */
    public static void YDWGinit(Application application, int subDbConfig, String serverUrl) {
        sApplication = application;
        UIUtil.init(application);
        LocalManager.getInstance().storeISYDWG(true);
        LocalManager.getInstance().storeSubDbConfig(subDbConfig);
        LocalManager.getInstance().storeServerUrl(serverUrl);
    }

    /**
     * 以宿主应用已登录的用户打开物资管理首页
     *
     * @param pageParam 直接打开的页面，0 为首页（见 WZMainActivity.EXTRA_PAGE_PARAM）
     */
    public static void YDWGlaunch(Context context, String exId, String account, String userName, int userId, int pageParam) {
        Intent intent = new Intent(context, WZMainActivity.class);
        // The user values only travel as intent extras; this method stores nothing in
        // LocalManager.
        intent.putExtra(WZMainActivity.EXTRA_EX_ID, exId);
        // 宿主已登录，不走账号密码登录
        intent.putExtra(WZMainActivity.EXTRA_MODE, "");
        intent.putExtra(WZMainActivity.EXTRA_ACCOUNT, account);
        intent.putExtra(WZMainActivity.EXTRA_USER_NAME, userName);
        intent.putExtra(WZMainActivity.EXTRA_USER_ID, userId);
        intent.putExtra(WZMainActivity.EXTRA_PAGE_PARAM, pageParam);
        context.startActivity(intent);
    }

    public static Context getContext() {
        return sApplication;
    }
}
