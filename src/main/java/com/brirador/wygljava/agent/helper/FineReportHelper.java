/*
 * Keeps one lazily created shared instance and opens the report page in the in-app web view, using
 * the intent that MenuUtils builds for its login menu entry.
 */
package com.brirador.wygljava.agent.helper;

import android.app.Activity;

import com.brirador.wygljava.application.MenuUtils;

/**
 * 报表：以当前会话打开报表网页
 */
public class FineReportHelper {
    private static FineReportHelper instance;

    /**
     * The instance is created on the first call. The method is synchronized so that concurrent
     * first calls still yield a single object.
     */
    public static synchronized FineReportHelper getInstance() {
        if (instance == null) {
            instance = new FineReportHelper();
        }
        return instance;
    }

    public void openH5(Activity activity) {
        activity.startActivity(MenuUtils.GetWebviewIntent(activity, MenuUtils.OAMenu_FineReport_Login));
    }
}
