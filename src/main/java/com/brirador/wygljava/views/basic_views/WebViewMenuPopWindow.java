/*
 * Popup menu built in code. One text row per entry is inflated into the menu layout, each row
 * forwards its 1-based position to the callback, and the whole menu is wrapped in a wrap-content
 * PopupWindow. Callers show it under an anchor and close it with dismissPopupWindow.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.wygljava.R;

/**
 * 网页右上角菜单：1 刷新，2 分享（isNeedShare 时显示），点击回调 OnClickPos.onClickItem(序号)
 */
public class WebViewMenuPopWindow {
    private final PopupWindow popupWindow;

    public WebViewMenuPopWindow(Activity activity, final OnClickPos onClickPos, boolean isNeedShare, boolean isDarkStyle) {
        LinearLayout menu = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.basic_pop_webview_menu, null);
        String[] names = isNeedShare ? new String[]{"刷新", "分享"} : new String[]{"刷新"};
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.a_work_house_grid_item, menu, false);
            item.setText(names[i]);
            // Copied to a final local so each row's listener keeps its own position.
            final int pos = i + 1;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row does not dismiss the popup; the caller decides when to close
                    // it.
                    onClickPos.onClickItem(pos);
                }
            });
            menu.addView(item);
        }
        menu.setBackgroundResource(isDarkStyle ? R.color.MainColor : R.color.white);
        // The popup is focusable, so it takes key input such as back, and outside taps dismiss it.
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 显示在 anchor 下方，靠右（alignLeft 时靠左），向下偏移 yOffset
     */
    public void showPopupWindow(View anchor, int yOffset, boolean alignLeft) {
        // The x offset is 0, so the gravity alone aligns the popup with the anchor's start or end
        // edge.
        popupWindow.showAsDropDown(anchor, 0, yOffset, alignLeft ? Gravity.START : Gravity.END);
    }

    public void dismissPopupWindow() {
        popupWindow.dismiss();
    }

    public interface OnClickPos {
        void onClickItem(int pos);
    }
}
