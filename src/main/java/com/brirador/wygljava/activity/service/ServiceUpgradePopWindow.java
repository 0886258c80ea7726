/*
 * Shows a full-width popup at the bottom of the screen with three choices for a work order: a
 * plain upgrade, an upgrade to a complaint, or cancel. The constructor inflates the layout and
 * wires the three buttons. Each upgrade button dismisses the window and then passes 1 or 2 to the
 * caller's runRunnableUpgrade, while cancel only dismisses. Callers create the window and then
 * call showPopupWindow with any view in the target window.
 */
package com.brirador.wygljava.activity.service;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.UploadTask;

/**
 * 工单升级弹窗：选普通升级（1）或升级为投诉（2），选择交给 UpgradeImplements.runRunnableUpgrade
 */
public class ServiceUpgradePopWindow extends PopupWindow {

    /**
     * 详情页实现：接收所选的升级类型
     */
    public interface UpgradeImplements extends HttpTask.HttpTaskImplements, UploadTask.UploadTaskImplements {
        void runRunnableUpgrade(int upgradeType);
    }

    public ServiceUpgradePopWindow(Activity context, final UpgradeImplements upgradeImplements) {
        // The final true makes the window focusable, so it takes key focus while shown, and the
        // back key can close it.
        super(LayoutInflater.from(context).inflate(R.layout.pop_service_upgrade, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Opaque white background; PopupWindow needs a background drawable for outside-touch
        // dismissal on some platform versions.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.txvUpgradeNormal).setOnClickListener(v -> {
            // Dismissing first means the popup is already closed when the callback runs, for
            // example if the callback starts a request or opens a dialog.
            dismiss();
            upgradeImplements.runRunnableUpgrade(1);
        });
        view.findViewById(R.id.txvUpgradeComplain).setOnClickListener(v -> {
            dismiss();
            upgradeImplements.runRunnableUpgrade(2);
        });
        view.findViewById(R.id.txvUpgradeCancel).setOnClickListener(v -> dismiss());
    }

    public void showPopupWindow(View parent) {
        // Pinned to the bottom edge of the parent's window with no offset; parent only supplies
        // the window to show in.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
