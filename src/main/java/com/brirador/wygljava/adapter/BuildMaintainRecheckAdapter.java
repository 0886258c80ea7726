/*
 * Shows building facility maintenance spot checks with ListEquipMaintainRecheckAdapter's rows and
 * behaviour unchanged. The only addition is a constructor that passes context and list up.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;

import java.util.List;

/**
 * 楼宇设施维保抽查列表
 */
public class BuildMaintainRecheckAdapter extends ListEquipMaintainRecheckAdapter {

    public BuildMaintainRecheckAdapter(Context context, List<MaintainPlanE> list) {
        super(context, list);
    }
}
