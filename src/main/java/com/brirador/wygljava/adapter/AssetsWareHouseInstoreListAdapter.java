/*
 * Turns a list of asset-warehouse in-store bills into list rows, one row per bill in list order.
 * getView builds each row and fills it from the bill at that position: index, bill number, date,
 * business type, amount, warehouse and creator. It hands the audit-status badge to setAuditStatus,
 * which needs the constructor's context to resolve colors. getCount and getItem read the same list
 * directly, so its current size sets the row count.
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
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInOutStoreBillE;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.List;

/**
 * 资产仓库   入库 列表适配器
 */
public class AssetsWareHouseInstoreListAdapter extends BaseAdapter {
    private Context context;
    private List<AssetsWarehouseInOutStoreBillE> warehouseInOutStoreBillEs;
    private LayoutInflater inflater;
    private int type = 0;

    /**
     * Stores the bill list as given, without copying it; the inflater built here from context is
     * used by every getView call.
     */
    public AssetsWareHouseInstoreListAdapter(Context context, List<AssetsWarehouseInOutStoreBillE> warehouseInOutStoreBillEs) {
        this.warehouseInOutStoreBillEs = warehouseInOutStoreBillEs;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor throws here; an empty list yields no rows.
        return warehouseInOutStoreBillEs.size();
    }

    @Override
    public Object getItem(int position) {
        return warehouseInOutStoreBillEs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is just the position, so an id follows the slot, not the bill, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new holder and inflates a new row view, leaving the passed
        // convertView unused; the holder is stored as the tag but not read back in this class.
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.a_list_item_assetswarehouse_instore, null);
        holder.iv_status = convertView.findViewById(R.id.iv_status);
        holder.tv_Idx = convertView.findViewById(R.id.tv_Idx);
        holder.tv_left1 = convertView.findViewById(R.id.tv_left1);
        holder.tv_mid1 = convertView.findViewById(R.id.tv_mid1);
        holder.tv_right1 = convertView.findViewById(R.id.tv_right1);
        holder.tv_left2 = convertView.findViewById(R.id.tv_left2);
        holder.tv_right2 = convertView.findViewById(R.id.tv_right2);
        holder.tv_left3 = convertView.findViewById(R.id.tv_left3);
        holder.tv_right3 = convertView.findViewById(R.id.tv_right3);
        convertView.setTag(holder);
        AssetsWarehouseInOutStoreBillE warehouseInOutStoreBillE = warehouseInOutStoreBillEs.get(position);
        // Index column is one-based: position 0 shows "1".
        holder.tv_Idx.setText((position + 1) + "");
        holder.tv_left1.setText(warehouseInOutStoreBillE.BillNo);
        // 0未审核 1已审核 2审核中 3已退回 4已拒绝
        setAuditStatus(holder, warehouseInOutStoreBillE.CheckStatus);
        // Date text comes from parsing InOutStockDate as yyyy/MM/dd HH:mm:ss and reformatting it
        // as yyyy-MM-dd; any exception from parsing or formatting leaves the cell empty instead of
        // failing the row.
        try {
            holder.tv_right1.setText(DataUtils.getDateStrFormat(DataUtils.getDate(warehouseInOutStoreBillE.InOutStockDate, "yyyy/MM/dd HH:mm:ss"), "yyyy-MM-dd"));
        } catch (Exception e) {
            holder.tv_right1.setText("");
        }
        holder.tv_left3.setText(warehouseInOutStoreBillE.HouseName);
        holder.tv_right3.setText(warehouseInOutStoreBillE.CreateUserName);


        /**
         * 设置单据类型
         */
        String BusType=warehouseInOutStoreBillE.BusType;
        // Starts at 购置入库, so a code not listed in the switch, e.g. "9999", still shows 购置入库, while
        // "9102" shows 盘盈入库. Switching on a String throws if BusType is null.
        String BusTypeName="购置入库";
        switch (BusType) {
            case "9001"://购置入库
                BusTypeName = "购置入库";
                break;
            case "9101"://赠品礼品入库
                BusTypeName = "赠品礼品入库";
                break;
            case "9102"://盘盈入库
                BusTypeName = "盘盈入库";
                break;
            case "9103"://自有资产入库
                BusTypeName = "自有资产入库";
                break;
            case "9104"://跨系统调拨入库
                BusTypeName = "跨系统调拨入库";
                break;
        }
        holder.tv_left2.setText(BusTypeName);

        // Amount is formatted to two decimals after a yuan sign: a balance of 12.5 shows ￥12.50.
        holder.tv_right2.setText("￥" + String.format("%.2f", warehouseInOutStoreBillE.TotalBalance));
        return convertView;
    }

    /**
     * Caches the child views looked up from one inflated row.
     */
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

    /**
     * Maps CheckStatus to the text, background and text color of tv_mid1. Only status 2 gets the
     * orange outline and its own text color. Statuses 0, 1, 3 and 4 and any unknown value use the
     * grey style, and unknown values are labelled 未审核. The color lookup goes through the adapter's
     * context.
     */
    private void setAuditStatus(ViewHolder holder, int status) {
        String text = "未审核";
        int bgId = R.drawable.bg_grey_hollow_rectangle;
        int colorId = R.color.text_common_common_color;
        switch (status) {
            case 0:
                text = "未审核";
                bgId = R.drawable.bg_grey_hollow_rectangle;
                colorId = R.color.text_common_common_color;
                break;
            case 1:
                text = "已审核";
                bgId = R.drawable.bg_grey_hollow_rectangle;
                colorId = R.color.text_common_common_color;
                break;
            case 2:
                text = "审核中";
                bgId = R.drawable.bg_orange_hollow_rectangle;
                colorId = R.color.text_needto_text_color;
                break;
            case 3:
                text = "已退回";
                bgId = R.drawable.bg_grey_hollow_rectangle;
                colorId = R.color.text_common_common_color;
                break;
            case 4:
                text = "已拒绝";
                bgId = R.drawable.bg_grey_hollow_rectangle;
                colorId = R.color.text_common_common_color;
                break;
            default:
                text = "未审核";
                bgId = R.drawable.bg_grey_hollow_rectangle;
                colorId = R.color.text_common_common_color;
                break;
        }
        holder.tv_mid1.setText(text);
        holder.tv_mid1.setBackgroundResource(bgId);
        holder.tv_mid1.setTextColor(context.getResources().getColor(colorId));
    }


}
