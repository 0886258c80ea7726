/*
 * Placeholder dialog: the constructor ignores the activity and execute does nothing.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;

/**
 * 首页特别提示对话框。本服务器不下发特别提示，execute 不显示任何内容。
 */
public class SpecialMessageDialog {
    public SpecialMessageDialog(Activity activity) {
    }

    public void execute() {
    }
}
