package com.brirador.rcwz.global;

import android.app.Activity;

import java.util.Stack;

/**
 * 物资管理模块打开的页面栈，BaseActivity 创建时入栈、销毁时出栈
 */
public class AppManager {

    private static volatile AppManager mInstance;

    private final Stack<Activity> mActivities = new Stack<>();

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
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭最上层的页面
     */
    public void detachLastActivity() {
        if (!mActivities.isEmpty()) {
            mActivities.pop().finish();
        }
    }
}
