/*
 * Shows building facility maintenance plans with ListEquipMaintainAdapter's rows and behaviour
 * unchanged. The only addition is a constructor that passes context and list up.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;

import java.util.List;

/**
 * 楼宇设施维保任务列表
 */
public class BuildMaintainAdapter extends ListEquipMaintainAdapter {

    public BuildMaintainAdapter(Context context, List<MaintainPlanE> list) {
        super(context, list);
    }
}
