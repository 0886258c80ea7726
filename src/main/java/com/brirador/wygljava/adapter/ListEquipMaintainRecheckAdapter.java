/*
 * Maintenance spot-check list: the same rows as ListEquipMaintainAdapter, with the status text
 * replaced by the spot-check result.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;

import java.util.List;

/**
 * 设备维保抽查列表
 */
public class ListEquipMaintainRecheckAdapter extends ListEquipMaintainAdapter {

    public ListEquipMaintainRecheckAdapter(Context context, List<MaintainPlanE> list) {
        super(context, list);
    }

    @Override
    String status(MaintainPlanE item) {
        // ReCheckStatus 0 gives 未抽查; otherwise IsReCheckPass 1 gives 合格 and any other value 不合格.
        return item.ReCheckStatus == 0 ? "未抽查" : (item.IsReCheckPass == 1 ? "合格" : "不合格");
    }
}
