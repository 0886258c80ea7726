/*
 * Shows warehouse use-to-do bills, or return bills when type is 1, one row per bill. Each row
 * shows the bill number, a status badge driven by CheckStatus, the submit date cut to day
 * precision, the repair number with the applicant, and the house and storehouse names. In return
 * mode, getView overwrites the second and third rows: it shows the house name and lists the
 * returned material names, and hides the storehouse.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAndBackBillE;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

public class AssetsWareHouseUseToDoListAdapter extends BaseAdapter {

    private List<AssetsWarehouseInUseToDoAndBackBillE> assetsWarehouseInUseToDoBillEs;

    private LayoutInflater inflater;
    private Context context;
    /**
     * 1 selects return-bill rows; any other value keeps the use-to-do layout.
     */
    private int type = 0;

    public AssetsWareHouseUseToDoListAdapter(Context context, List<AssetsWarehouseInUseToDoAndBackBillE> assetsWarehouseInUseToDoBillEs, int type) {
        this.assetsWarehouseInUseToDoBillEs = assetsWarehouseInUseToDoBillEs;
        this.context = context;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return assetsWarehouseInUseToDoBillEs.size();
    }

    @Override
    public Object getItem(int i) {
        return assetsWarehouseInUseToDoBillEs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // Inflates a fresh row every call, ignoring convertView, so visibility changes made for
        // return mode never carry over to another row.
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(
                R.layout.a_list_item_assetswarehouse_usetodo, null);

        holder.iv_status = convertView
                .findViewById(R.id.iv_status);
        holder.tv_Idx = convertView
                .findViewById(R.id.tv_Idx);
        holder.tv_left1 = convertView
                .findViewById(R.id.tv_left1);
        holder.tv_mid1 = convertView
                .findViewById(R.id.tv_mid1);
        holder.tv_right1 = convertView
                .findViewById(R.id.tv_right1);
        holder.tv_left2 = convertView
                .findViewById(R.id.tv_left2);
        holder.tv_right2 = convertView
                .findViewById(R.id.tv_right2);
        holder.tv_left3 = convertView
                .findViewById(R.id.tv_left3);
        holder.tv_right3 = convertView
                .findViewById(R.id.tv_right3);
        convertView.setTag(holder);

        AssetsWarehouseInUseToDoAndBackBillE bill = assetsWarehouseInUseToDoBillEs.get(i);

        holder.tv_Idx.setText((i + 1) + "");
        holder.tv_left1.setText(bill.BillNo);
        // Defaults that the switch leaves in place for cases it does not override. Status 4 keeps
        // the gray outline, and an unknown status keeps both the gray outline and the "未审核" (not
        // audited) label, in the common text colour.
        int bgRes = R.drawable.bg_grey_hollow_rectangle;
        String billType = "未审核";

        int stateColorRes;
        // Status 0 is not audited, 1 audited, 2 under audit, 3 sent back and 4 rejected. Only
        // audited rows turn green, and states 0, 2 and 3 share the red outline.
        switch (bill.CheckStatus) {
            case 0:
                stateColorRes = R.color.red;
                billType = "未审核";
                bgRes = R.drawable.bg_red_hollow_rectangle_no_corner;
                break;
            case 1:
                stateColorRes = R.color.green;
                billType = "已审核";
                bgRes = R.drawable.bg_green_hollow_rectangle_no_corner;
                break;
            case 2:
                stateColorRes = R.color.red;
                billType = "审核中";
                bgRes = R.drawable.bg_red_hollow_rectangle_no_corner;
                break;
            case 3:
                stateColorRes = R.color.red;
                billType = "已退回";
                bgRes = R.drawable.bg_red_hollow_rectangle_no_corner;
                break;
            case 4:
                stateColorRes = R.color.light_gray_bg;
                billType = "已拒绝";
                break;
            default:
                stateColorRes = R.color.text_common_common_color;
                break;
        }

        holder.tv_mid1.setText(billType);
        holder.tv_mid1.setBackgroundResource(bgRes);
        holder.tv_mid1.setTextColor(context.getResources().getColor(stateColorRes));

        try {
            // A missing date shows empty. Otherwise the text is parsed with the pattern yyyy/MM/dd
            // HH:mm:ss and rewritten as yyyy-MM-dd, so only the day remains.
            if (bill.SubmitDate == null) {
                holder.tv_right1.setText("");
            } else {
                String submitTime = DataUtils.getDateStrFormat(DataUtils.getDate(bill.SubmitDate, "yyyy/MM/dd HH:mm:ss"), "yyyy-MM-dd");
                holder.tv_right1.setText(submitTime);
            }

        } catch (Exception e) {
            // If parsing or formatting throws, the raw SubmitDate string is shown unchanged.
            holder.tv_right1.setText(bill.SubmitDate);
        }


        holder.tv_left2.setText("工单号：" + bill.RepairNo);
        holder.tv_right2.setText("申请人：" + bill.ApplyUserName);

        holder.tv_left3.setText(bill.HouseName);
        holder.tv_right3.setText(bill.StoreHouseName);

        //归还时
        if (type == 1) {
            holder.tv_left2.setText(bill.HouseName);
            holder.tv_right3.setVisibility(View.GONE);
            holder.tv_left3.setText("归还资产明细：" + bill.DetailMaterialNames);
        }

        return convertView;
    }

    private static class ViewHolder {
        public ImageView iv_status;
        public TextView tv_Idx;
        public TextView tv_left1;
        public TextView tv_mid1;
        public TextView tv_right1;
        public TextView tv_left2;
        public TextView tv_right2;
        public TextView tv_left3;
        public TextView tv_right3;
    }
}
