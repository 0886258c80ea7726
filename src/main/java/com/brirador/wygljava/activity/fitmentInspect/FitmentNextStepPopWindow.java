/*
 * Wraps a bottom PopupWindow with four choices and forwards each tap to an OnClickListener. The
 * window is focusable and closes on outside touches, and every choice closes it before the
 * callback runs. Callers set the listener and then show the window against a parent view.
 * clickFinish is called only from dismissPopupWindow(true), never from a choice tap.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brirador.wygljava.R;

/**
 * 装修巡查保存时选择下一步：保持当前阶段、进入下一阶段、装修完毕、暂停
 */
public class FitmentNextStepPopWindow implements View.OnClickListener {

    public interface OnClickListener {
        void stayNowStep();

        void gotoNextStep();

        void doneStep();

        void cancelStep();

        void clickFinish();
    }

    private final PopupWindow popupWindow;
    private OnClickListener listener;

    public FitmentNextStepPopWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_fitment_next_step, null);
        view.findViewById(R.id.tv_stay).setOnClickListener(this);
        view.findViewById(R.id.tv_next).setOnClickListener(this);
        view.findViewById(R.id.tv_done).setOnClickListener(this);
        view.findViewById(R.id.tv_pause).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here transparent, is set alongside setOutsideTouchable so that
        // touching outside the window closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param notify 是否回调 clickFinish
     */
    public void dismissPopupWindow(boolean notify) {
        popupWindow.dismiss();
        if (notify && listener != null)
            listener.clickFinish();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the window closes even when no listener is set or the tapped id
        // matches none of the four choices.
        popupWindow.dismiss();
        if (listener == null)
            return;
        int id = v.getId();
        if (id == R.id.tv_stay)
            listener.stayNowStep();
        else if (id == R.id.tv_next)
            listener.gotoNextStep();
        else if (id == R.id.tv_done)
            listener.doneStep();
        else if (id == R.id.tv_pause)
            listener.cancelStep();
    }
}
