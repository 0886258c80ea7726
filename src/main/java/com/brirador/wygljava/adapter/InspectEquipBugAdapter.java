/*
 * SimpleListAdapter for problems found during equipment inspection. Each row shows equipment,
 * item, remark and date, and one status field whose meaning depends on showRecheck.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;

import java.util.List;

/**
 * 巡检发现问题列表
 */
public class InspectEquipBugAdapter extends SimpleListAdapter<CheckItemInspectE> {
    //是否显示复查状态
    private final boolean showRecheck;

    public InspectEquipBugAdapter(Context context, List<CheckItemInspectE> list, boolean showRecheck) {
        super(context, list, R.layout.basic_list_item_equip_inspect_bug);
        this.showRecheck = showRecheck;
    }

    @Override
    public void convert(ViewHolder holder, CheckItemInspectE item, int position) {
        holder.setText(R.id.txvEquipName, item.EquipName);
        holder.setText(R.id.txvItemName, item.ItemName);
        holder.setText(R.id.txvItemRemark, item.ItemRemark);
        holder.setText(R.id.txvOpDate, item.OpDate);
        // In recheck mode RecheckStatus 1 shows 已复查; otherwise IsReport 1 shows 已报修. Any other
        // value shows the "not yet" text.
        if (showRecheck)
            holder.setText(R.id.txvIsReport, item.RecheckStatus == 1 ? "已复查" : "未复查");
        else
            holder.setText(R.id.txvIsReport, item.IsReport == 1 ? "已报修" : "未报修");
    }
}
