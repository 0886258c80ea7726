/*
 * Shows a task's source, department, category, creator and creation time in a popup built in code
 * around one padded TextView. The constructor sets up the text view and the window once.
 * showPopupWindow then fills in the text from the given task and drops the window below the
 * anchor, so one instance can be shown again for each task.
 */
package com.brirador.wygljava.activity.task;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.wygljava.agent.data.entity.task.HXTaskDetailE;
import com.brirador.wygljava.agent.util.DataUtils;

/**
 * 任务详情的更多信息（来源、部门、类别、创建时间）弹窗，显示在点击的视图下方
 */
public class HXTaskDetailPopWindow extends PopupWindow {
    private TextView txvInfo;

    public HXTaskDetailPopWindow(Context context) {
        super(context);
        txvInfo = new TextView(context);
        // 12dp converted to pixels: at a density of 3.0 this gives 36px of padding on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        txvInfo.setPadding(pad, pad, pad, pad);
        txvInfo.setTextColor(0xFF333333);
        txvInfo.setBackgroundColor(0xFFFFFFFF);
        setContentView(txvInfo);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Fully transparent window background, so only the text view's white fill shows, while the
        // drawable still allows outside taps to dismiss.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showPopupWindow(View anchor, HXTaskDetailE task) {
        // Missing names show as empty text. Without nonNull, string concatenation would print the
        // word null.
        txvInfo.setText("任务来源：" + nonNull(task.TaskSourceName)
                + "\n发起部门：" + nonNull(task.DepartmentName)
                + "\n任务类别：" + nonNull(task.ClassTypeName)
                + "\n创建人：" + nonNull(task.CreateUserName)
                + "\n创建时间：" + DataUtils.getDateTimeFormatNormal(task.CreateDate));
        showAsDropDown(anchor);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
