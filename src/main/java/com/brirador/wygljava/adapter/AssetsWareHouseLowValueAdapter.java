/*
 * Renders inventory-check rows for low-value materials of one plan detail, showing count state,
 * discrepancy fields and two action buttons. setLowValueAdapter must be called before the adapter
 * is attached, because getCount and getView read the list, inflater and flags it stores. getView
 * reuses recycled rows through a ViewHolder tag and sets field visibility and badge style from
 * InventoryState. It then decides from isMoneyCount and the item's scan flag whether the buttons
 * stay usable. Both buttons open an AssetsWarehouseMaterialDialog for the row's item with the
 * shared PlanDetailID.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehousePlanDetailwithMaterial;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.assetsWarehouse.AssetsWarehouseMaterialDialog;

import java.util.List;

public class AssetsWareHouseLowValueAdapter extends BaseAdapter {
    private Activity context;
    private List<AssetsWarehousePlanDetailwithMaterial> lowValueData;
    private LayoutInflater inflater;
    /**
     * Passed unchanged to every dialog opened from a row.
     */
    private String PlanDetailID;
    private OnChooseStatusListener listener;
    /**
     * Unboxed in getView, so it must be non-null; when true, every row's buttons are disabled.
     */
    private Boolean isMoneyCount;//超过最大金额

    /**
     * Acts as the initializer in place of a constructor and returns this so it can be chained onto
     * new. The list is kept by reference, not copied, and calling it again replaces the list and
     * flags.
     */
    public AssetsWareHouseLowValueAdapter setLowValueAdapter(Activity context, List<AssetsWarehousePlanDetailwithMaterial> lowValueData, String PlanDetailID,Boolean isMoneyCount) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.lowValueData = lowValueData;
        this.PlanDetailID = PlanDetailID;
        this.isMoneyCount=isMoneyCount;
        return this;
    }

    @Override
    public int getCount() {
        // Throws if setLowValueAdapter has not been called, since lowValueData is still null.
        return lowValueData.size();
    }

    @Override
    public Object getItem(int position) {
        return lowValueData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;//位置
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row needs inflating and view lookups; a recycled row brings its holder back
        // through the tag, so each value set below is whatever this position writes, or else what
        // the previous item left.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against parent with attachToRoot false applies the item layout's params
            // without adding the view to the list itself.
            convertView = inflater.inflate(R.layout.item_low_value, parent, false);
            holder.lnl_over_price = (LinearLayout) convertView.findViewById(R.id.lnl_over_price);
            holder.lnl_error_amount = (LinearLayout) convertView.findViewById(R.id.lnl_error_amount);
            holder.lnl_error_reason = (LinearLayout) convertView.findViewById(R.id.lnl_error_reason);
            holder.lnl_use_location = (LinearLayout) convertView.findViewById(R.id.lnl_use_location);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.tv_material_name = (TextView) convertView.findViewById(R.id.tv_material_name);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_material_code = (TextView) convertView.findViewById(R.id.tv_material_code);
            holder.tv_asset_code = (TextView) convertView.findViewById(R.id.tv_asset_code);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            holder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
            holder.tv_account_unit = (TextView) convertView.findViewById(R.id.tv_account_unit);
            holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
            holder.tv_use_location = (TextView) convertView.findViewById(R.id.tv_use_location);
            holder.btn_check = (Button) convertView.findViewById(R.id.btn_check);
            holder.btn_recheck = (Button) convertView.findViewById(R.id.btn_recheck);
            holder.tv_over_price = (TextView) convertView.findViewById(R.id.tv_over_price);
            holder.tv_error_amount = (TextView) convertView.findViewById(R.id.tv_error_amount);
            holder.tv_error_reason = (TextView) convertView.findViewById(R.id.tv_error_reason);
            holder.lnl_item = (LinearLayout) convertView.findViewById(R.id.lnl_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AssetsWarehousePlanDetailwithMaterial data = lowValueData.get(position);

        // Visibility by state: 3 shows over-price, amount and reason; 2 shows only reason; 4 shows
        // only use location; any other value, including "5", hides only the over-price row.
        if ("3".equals(data.InventoryState)) {//盘盈 溢价，多余，原因
            holder.lnl_use_location.setVisibility(View.GONE);
            holder.lnl_over_price.setVisibility(View.VISIBLE);
            holder.lnl_error_amount.setVisibility(View.VISIBLE);
            holder.lnl_error_reason.setVisibility(View.VISIBLE);
        } else if ("2".equals(data.InventoryState)) {//盘亏，只显示原因
            holder.lnl_use_location.setVisibility(View.GONE);
            holder.lnl_over_price.setVisibility(View.GONE);
            holder.lnl_error_amount.setVisibility(View.GONE);
            holder.lnl_error_reason.setVisibility(View.VISIBLE);
        } else if ("4".equals(data.InventoryState)) {//盘实，只显示使用地址
            holder.lnl_over_price.setVisibility(View.GONE);
            holder.lnl_error_amount.setVisibility(View.GONE);
            holder.lnl_error_reason.setVisibility(View.GONE);
            holder.lnl_use_location.setVisibility(View.VISIBLE);
        } else {
            holder.lnl_over_price.setVisibility(View.GONE);
        }

        if (data != null) {
            holder.tv_material_name.setText(data.MaterialName);
            holder.tv_material_code.setText(data.AssetCode);
            holder.tv_brand.setText(data.Brand);
            holder.tv_spec.setText(data.Spec);
            holder.tv_model.setText(data.Model);
            holder.tv_user.setText(data.OBApplyUserName);
            holder.tv_use_location.setText(data.ODUsePlace);
            // Over-price cell is AccountPrice appended to "¥ " with no formatting, e.g. 30.5 shows
            // "¥ 30.5".
            holder.tv_over_price.setText("¥ "+data.AccountPrice);
            // State 5 is not yet counted, so the amount and reason cells show 待盘 instead of
            // AdjustAmount and DiffReason.
            if ("5".equals(data.InventoryState)) {//未盘
                holder.tv_error_amount.setText("待盘");
                holder.tv_error_reason.setText("待盘");
            } else {
                holder.tv_error_amount.setText(data.AdjustAmount + "");
                holder.tv_error_reason.setText(data.DiffReason);
            }

            // Sets badge text, badge color and which button is active: 2, 3 and 4 enable only
            // recheck, and 5 enables only check. Any other value changes neither the badge nor the
            // buttons.
            switch (data.InventoryState) {
                case "2"://盘亏
                    holder.tv_status.setText("盘亏");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    // mutate() gives this view its own drawable state, so changing the stroke does
                    // not recolor other badges that share the same background drawable. The cast
                    // requires the tv_status background to be a GradientDrawable.
                    GradientDrawable tag = (GradientDrawable) holder.tv_status.getBackground().mutate();
                    // Stroke width is 1dp converted to pixels for the device density.
                    tag.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));
                    holder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    holder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);
                    holder.btn_check.setEnabled(false);
                    holder.btn_recheck.setEnabled(true);
                    break;
                case "3"://盘盈
                    holder.tv_status.setText("盘盈");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    GradientDrawable tag2 = (GradientDrawable) holder.tv_status.getBackground().mutate();
                    tag2.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));
                    holder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    holder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);
                    holder.btn_check.setEnabled(false);
                    holder.btn_recheck.setEnabled(true);
                    break;
                case "4"://盘实
                    holder.tv_status.setText("盘实");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.state_green2));
                    GradientDrawable tag3 = (GradientDrawable) holder.tv_status.getBackground().mutate();
                    tag3.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.state_green2));
                    holder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);
                    holder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    holder.btn_check.setEnabled(false);
                    holder.btn_recheck.setEnabled(true);
                    break;
                case "5"://未盘物资
                    holder.tv_status.setText("未盘物资");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    GradientDrawable tag4 = (GradientDrawable) holder.tv_status.getBackground().mutate();
                    tag4.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));
                    holder.btn_check.setBackgroundResource(R.drawable.equip_btn_save);
                    holder.btn_recheck.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    holder.btn_recheck.setEnabled(false);
                    holder.btn_check.setEnabled(true);
                    break;
            }

            //超过最大金额，或未扫码且物资类型为3时，不可再操作
            if (isMoneyCount || (!data.isQrScan && data.MaterialType == 3)) {
                holder.btn_check.setEnabled(false);
                holder.btn_recheck.setEnabled(false);
                holder.lnl_item.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                holder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                holder.btn_recheck.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
            } else {
                // Otherwise the row lets its children take focus again, undoing a block that a
                // recycled row may carry.
                holder.lnl_item.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            // A scanned item always ends with focusable children, even when isMoneyCount disabled
            // its buttons above.
            if(data.isQrScan){
                holder.lnl_item.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }

        // Listeners are set on every bind so that a recycled row opens the dialog for the item
        // captured here as data; a disabled button delivers no click.
        holder.btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons open the same dialog; only their enabled state separates check from
                // recheck.
                new AssetsWarehouseMaterialDialog(context, data, PlanDetailID).show();
            }
        });
        holder.btn_recheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AssetsWarehouseMaterialDialog(context, data, PlanDetailID).show();
            }
        });

        return convertView;
    }

    /**
     * Child views of one row, looked up once per inflated view and reused through the row's tag.
     */
    private static class ViewHolder {
        public ImageView iv_status;//状态图标
        public TextView tv_material_name;//物品名称
        public TextView tv_status;//盘点状态
        public TextView tv_material_code;//物品编码
        public TextView tv_asset_code;//资产编码
        public TextView tv_price;//价格
        public TextView tv_brand;//品牌
        public TextView tv_spec;//规格
        public TextView tv_model;//型号
        public TextView tv_account_unit;//记账单位
        public TextView tv_user;//使用人
        public TextView tv_use_location;//使用地址
        public TextView tv_over_price;//溢价
        public TextView tv_error_amount;//误差
        public TextView tv_error_reason;//原因
        public Button btn_check;//操作
        public Button btn_recheck;//重新盘点
        public LinearLayout lnl_over_price;//溢价
        public LinearLayout lnl_error_amount;//误差
        public LinearLayout lnl_error_reason;//原因
        public LinearLayout lnl_use_location;//使用地址
        /**
         * Row container whose child focusability getView switches per item.
         */
        public LinearLayout lnl_item;
    }

    /**
     * Returns the list itself rather than a copy, so callers see, and can alter, what the rows
     * display.
     */
    public List<AssetsWarehousePlanDetailwithMaterial> getPlanDetailwithMaterialEs() {
        return lowValueData;
    }

    public void setOnChooseStatusListener(OnChooseStatusListener listener) {
        this.listener = listener;
    }

    public interface OnChooseStatusListener {
        void onChoose(AssetsWarehousePlanDetailwithMaterial warehousePlanDetailwithMaterial);
    }
}
