/*
 * Binds inspection plans into a small row layout through SimpleListAdapter, which supplies the
 * holder and calls convert for each row. A plan tied to a building shows the building's code and
 * name; any other plan shows the equipment's. The cycle label is visible only when the adapter was
 * built with showCycle true.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.View;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;

import java.util.List;

/**
 * 巡检任务中的设备（计划）列表
 */
public class EquipInspectPlanAdapter extends SimpleListAdapter<InspectPlanE> {
    //是否显示巡检周期
    private final boolean showCycle;

    public EquipInspectPlanAdapter(Context context, List<InspectPlanE> list, boolean showCycle) {
        super(context, list, R.layout.basic_list_item_equip_inspect_plan_small);
        this.showCycle = showCycle;
    }

    @Override
    public void convert(ViewHolder holder, InspectPlanE item, int position) {
        // A BuildID above 0 marks a building plan; an ID of 0 or below falls back to the equipment
        // fields.
        holder.setText(R.id.tvEquipCode, item.BuildID > 0 ? item.BuildCode : item.EquipCode);
        holder.setText(R.id.tvEquipName, item.BuildID > 0 ? item.BuildName : item.EquipName);
        holder.setText(R.id.tvLocation, item.Location);
        // The allowed window prints as begin~end with missing ends left blank, so a begin of 08:00
        // and no end give "08:00~".
        holder.setText(R.id.tvDeviationTime, (item.DeviationBegin == null ? "" : item.DeviationBegin) + "~" + (item.DeviationEnd == null ? "" : item.DeviationEnd));
        // Only status 0 reads as not inspected; any other number reads as inspected.
        holder.setText(R.id.tvPlanStatus, item.PlanStatus == 0 ? "未检" : "已检");
        holder.setText(R.id.tvCycleTypeID, item.CycleName);
        // Visibility is set on every bind, so each row follows the flag whichever view it lands
        // in.
        holder.setVisible(R.id.tvCycleTypeID, showCycle ? View.VISIBLE : View.GONE);
    }
}
