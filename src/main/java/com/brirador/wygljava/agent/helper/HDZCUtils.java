/*
 * Reports whether the running package is the module variant and passes server addresses through
 * unchanged.
 */
package com.brirador.wygljava.agent.helper;

import com.brirador.wygljava.application.GlobalApplication;

/**
 * 恒大(com.brirador.wygl.hd)版本：请求头与页面地址带 ModuleID=NSH
 */
public class HDZCUtils {

    /**
     * This is false when the application instance is not yet available; otherwise the
     * application's own package check decides.
     */
    public static boolean isZc() {
        GlobalApplication app = GlobalApplication.getInstance();
        return app != null && app.isPackageHengDa(app);
    }

    /**
     * 服务器地址不因版本改变
     */
    public static String getServerUrl(String url) {
        return url;
    }
}
