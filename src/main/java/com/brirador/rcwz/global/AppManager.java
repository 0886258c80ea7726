/*
 * Lazily created singleton that turns the lifecycle hooks of the delegate AppManager into explicit
 * attach and remove calls for this module's pages.
 */
package com.brirador.rcwz.global;

import android.app.Activity;

/**
 * 物资管理模块打开的页面栈（栈操作同 delegate 的 AppManager），BaseActivity 创建时入栈、销毁时出栈
 */
public class AppManager extends com.brirador.delegate.globle.AppManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppManager mInstance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (mInstance == null) {
            synchronized (AppManager.class) {
                if (mInstance == null) {
                    mInstance = new AppManager();
                }
            }
        }
        return mInstance;
    }

    public void attachActivity(Activity activity) {
        // Passes a null Bundle to the inherited creation hook.
        onActivityCreated(activity, null);
    }

    public void removeActivity(Activity activity) {
        onActivityDestroyed(activity);
    }
}
