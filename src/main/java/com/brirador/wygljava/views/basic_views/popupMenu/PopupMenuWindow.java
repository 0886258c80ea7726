/*
 * Builds a full-width, content-high popup holding one inflated text row per button array, and
 * reports a tap on a row to the listener with the row's text and index after closing the popup.
 */
package com.brirador.wygljava.views.basic_views.popupMenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.wygljava.R;

import java.util.List;

/**
 * 底部按钮菜单：每行 String[] 的第一项为按钮文字，点击回调 sendClickListenerByBtnText
 */
public class PopupMenuWindow extends PopupWindow {

    public PopupMenuWindow(Activity activity, final List<String[]> buttons, final PopupMenuWindowListener listener) {
        super(activity);
        LinearLayout menu = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.basic_pop_webview_menu, null);
        for (int i = 0; i < buttons.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.a_work_house_grid_item, menu, false);
            // Only the first element of each array is read, so every array needs at least one
            // element.
            final String text = buttons.get(i)[0];
            // Copied into finals because the click listener can only capture effectively final
            // values.
            final int index = i;
            item.setText(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // popupWindowID and type are always 0 here; btnID is the row's position in
                    // buttons.
                    listener.sendClickListenerByBtnText(text, 0, index, 0);
                }
            });
            menu.addView(item);
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public interface PopupMenuWindowListener {
        void sendClickListenerByBtnText(String btnText, int popupWindowID, int btnID, int type);
    }
}
