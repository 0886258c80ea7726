/*
 * SimpleListAdapter for equipment maintenance tasks: it fills each row's fields from a
 * MaintainPlanE, with a one-based index, a short begin date and a status text. The status comes
 * from the status method, so subclasses can change only that wording.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

/**
 * 设备维保任务列表
 */
public class ListEquipMaintainAdapter extends SimpleListAdapter<MaintainPlanE> {

    public ListEquipMaintainAdapter(Context context, List<MaintainPlanE> list) {
        super(context, list, R.layout.basic_list_item_equip_maintain);
    }

    @Override
    public void convert(ViewHolder holder, MaintainPlanE item, int position) {
        // Position 0 shows as 1.
        holder.setText(R.id.txvIdx, position + 1);
        holder.setText(R.id.txvEquipName, item.EquipName);
        holder.setText(R.id.txvEquipCode, item.EquipCode);
        holder.setText(R.id.txvAncestorName, item.AncestorName);
        holder.setText(R.id.txvClassCycName, item.TypeName);
        holder.setText(R.id.txvBeginDate, DataUtils.getDateTimeFormatShort(item.BeginDate));
        holder.setText(R.id.txvChargeUserName, item.ChargeUserName);
        holder.setText(R.id.txvLocation, item.Location);
        holder.setText(R.id.tv_plan_name, item.PlanName);
        holder.setText(R.id.txvStatus, status(item));
    }

    /**
     * Package-visible so ListEquipMaintainRecheckAdapter can override it.
     */
    String status(MaintainPlanE item) {
        // Status "1" gives 新建; otherwise FinishStatus "1" gives 正常完成, and anything else, null
        // included, gives 异常完成.
        return "1".equals(item.Status) ? "新建" : ("1".equals(item.FinishStatus) ? "正常完成" : "异常完成");
    }
}
