/*
 * Asks the server for the charge standards of one house and charge type, shows them as a choice
 * dialog and reports the tapped one through the listener. create() starts the asynchronous
 * request, and both the success and failure callbacks end in show(), which builds the dialog from
 * whatever list arrived.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.charge.B_Charge;
import com.brirador.wygljava.agent.data.entity.charge.ChargeTempPayChargeIDE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

import java.util.List;

/**
 * 选择收费标准：按房屋和费用分类取收费项目（5010）后列出，点选回调
 */
public class ChargeSelectChargeIDDialog {
    private final Activity activity;
    private final long houseID;
    private final int typeID;
    /**
     * Optional and read only when an item is tapped, so it may also be set after create() as long
     * as that happens before the tap; when null, a tap just closes the dialog.
     */
    private OnSelectChargeIDListener listener;

    public ChargeSelectChargeIDDialog(Activity activity, long houseID, int typeID) {
        this.activity = activity;
        this.houseID = houseID;
        this.typeID = typeID;
    }

    public void setOnSelectChargeIDListener(OnSelectChargeIDListener listener) {
        this.listener = listener;
    }

    /**
     * 加载收费标准并弹出选择框
     */
    public void create() {
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Charge bllOn = new B_Charge();
        requestBean.t = bllOn;
        // houseID and typeID from the constructor narrow the standards requested.
        requestBean.Data = bllOn.getChargeIDAndName(houseID, 0, typeID);
        new HttpTask(activity, new HttpTask.HttpTaskImplements() {
            @Override
            public void onHttpSuccess(BaseResponseData response, String code) {
                List record = response.Record;
                // A null Record becomes a null list, which show() treats like an empty one.
                List<ChargeTempPayChargeIDE> list = record == null ? null
                        : JSON.parseArray(record.toString(), ChargeTempPayChargeIDE.class);
                show(list);
            }

            @Override
            public void onHttpFailure(BaseResponseData response, String code) {
                // A failed request still opens a dialog, showing the nothing-to-choose message
                // rather than leaving the user without feedback.
                show(null);
            }

            @Override
            public void onHttpFinish() {
            }
        }).doRequest(requestBean);
    }

    private void show(final List<ChargeTempPayChargeIDE> list) {
        // The response can arrive after the activity began finishing; no dialog is built on that
        // activity's window then.
        if (activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("请选择收费标准");
        if (list == null || list.isEmpty()) {
            builder.setMessage("没有可选的收费标准").setPositiveButton("确定", null).show();
            return;
        }
        // Names are copied in list order, so the index which given by the click maps straight back
        // to the same list entry.
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).ChargeName;
        }
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSelect(list.get(which));
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Receives the whole chosen entry, not just its name.
     */
    public interface OnSelectChargeIDListener {
        void onSelect(ChargeTempPayChargeIDE chargeIDE);
    }
}
