package com.brirador.delegate.globle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈：ApplicationHelper.init 时注册到 Application，界面创建时入栈、销毁时出栈
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static volatile AppManager mInstance;
    private final List<Activity> mActivityList = new ArrayList<>();

    protected AppManager() {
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

    /**
     * 关闭最上层的界面
     */
    public void detachLastActivity() {
        Activity activity = getLastActivity();
        if (activity != null) {
            mActivityList.remove(activity);
            activity.finish();
        }
    }

    /**
     * 关闭所有界面
     */
    public void detachAllActivity() {
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            mActivityList.remove(i).finish();
        }
    }

    public Activity getLastActivity() {
        return mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
    }

    /**
     * 栈中最上层的该类界面，没有则为null
     */
    public Activity getActivity(Class<? extends Activity> clazz) {
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            if (mActivityList.get(i).getClass() == clazz) return mActivityList.get(i);
        }
        return null;
    }

    public int getSize() {
        return mActivityList.size();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityList.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityList.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
