/*
 * Popup window that, when dropped down at full height, first shrinks its height to the space
 * between the anchor's visible bottom and the screen bottom. The constructors that take a content
 * view also give it a transparent background and let outside touches reach it.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow：Android 7.0 起 showAsDropDown 在全屏高度时会盖住锚点，showAsDropDownNew 把高度限制在锚点以下
 */
public class Solve7PopupWindow extends PopupWindow {

    public Solve7PopupWindow(Context context) {
        super(context);
    }

    public Solve7PopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public Solve7PopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void showAsDropDownNew(View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        if (getHeight() == android.view.ViewGroup.LayoutParams.MATCH_PARENT && rect.bottom > 0) {
            // Example: on a 1920 px screen with the anchor bottom at 300, the height becomes 1620.
            // The new height stays set, so later calls skip this step.
            setHeight(screenHeight - rect.bottom);
        }
        showAsDropDown(anchor);
    }
}
