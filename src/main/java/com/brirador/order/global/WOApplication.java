/*
 * Application that passes itself once to the shared ApplicationHelper singleton after the
 * framework's onCreate.
 */
package com.brirador.order.global;

import android.app.Application;

import com.brirador.delegate.globle.ApplicationHelper;

/**
 * 描述：工单Application
 */
public class WOApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHelper.getInstance().init(this);
    }
}
