/*
 * Binds the material rows of an inventory-count plan detail to a list. Each row shows the material
 * name, its counted amount with unit, brand, spec, model and price. The row's InventoryState sets
 * a coloured status badge and decides which of two buttons is enabled. setMaterialCostAdapter
 * supplies the context, data list, plan detail ID and money-count flag, so it has to run before
 * the list asks for rows. Both buttons open an AssetsWarehouseMaterialDialog for the row's
 * material and the shared PlanDetailID. When isMoneyCount is true, both buttons are disabled
 * whatever the state.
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

public class AssetsWareHouseMaterialCostAdapter extends BaseAdapter {

    /**
     * Held by reference, so list position i is row i; nothing here copies or filters it.
     */
    private List<AssetsWarehousePlanDetailwithMaterial> materialCostData;

    private LayoutInflater inflater;
    private Activity context;
    /**
     * Passed unchanged into every dialog, so all rows in one adapter refer to the same plan
     * detail.
     */
    private String PlanDetailID;
    /**
     * When true, getView disables and grays both buttons after the state switch has run.
     */
    private Boolean isMoneyCount;

    /**
     * Acts as the initializer in place of a constructor. Until it runs, inflater and the list are
     * unset and getCount cannot answer. It returns this so the call can be chained where the
     * adapter is created.
     */
    public AssetsWareHouseMaterialCostAdapter setMaterialCostAdapter(Activity context, List<AssetsWarehousePlanDetailwithMaterial> materialCostData, String PlanDetailID,Boolean isMoneyCount) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.materialCostData = materialCostData;
        this.PlanDetailID = PlanDetailID;
        this.isMoneyCount = isMoneyCount;
        return this;
    }

    @Override
    public int getCount() {
        return materialCostData.size();
    }

    @Override
    public Object getItem(int i) {
        return materialCostData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs are not stable when the list is reordered or
        // replaced.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Uses the holder pattern: a freshly inflated row stores its looked-up views in the tag,
        // and a recycled convertView reads them back, so findViewById runs once per inflated row.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row's layout params be resolved
            // against the list without attaching the row, which the ListView does itself.
            convertView = inflater.inflate(
                    R.layout.item_material_cost, viewGroup, false);

            viewHolder.lnl_over_price = convertView.findViewById(R.id.lnl_over_price);
            viewHolder.iv_status = convertView.findViewById(R.id.iv_status);
            viewHolder.tv_material_name = convertView.findViewById(R.id.tv_material_name);
            viewHolder.tv_status = convertView.findViewById(R.id.tv_status);
            viewHolder.tv_material_code = convertView.findViewById(R.id.tv_material_code);
            viewHolder.tv_asset_code = convertView.findViewById(R.id.tv_asset_code);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            viewHolder.tv_brand = convertView.findViewById(R.id.tv_brand);
            viewHolder.tv_spec = convertView.findViewById(R.id.tv_spec);
            viewHolder.tv_model = convertView.findViewById(R.id.tv_model);
            viewHolder.tv_account_unit = convertView.findViewById(R.id.tv_account_unit);

            viewHolder.btn_check = convertView.findViewById(R.id.btn_check);
            viewHolder.btn_recheck = convertView.findViewById(R.id.btn_recheck);

            viewHolder.tv_over_price = convertView.findViewById(R.id.tv_over_price);
            viewHolder.tv_error_amount = convertView.findViewById(R.id.tv_error_amount);
            viewHolder.tv_error_reason = convertView.findViewById(R.id.tv_error_reason);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 查找对应的物料
        final AssetsWarehousePlanDetailwithMaterial data = materialCostData.get(i);
        // Only the surplus state "3" (盘盈) shows the over-price section; "2" (盘亏), "4" (盘实) and any other state hide it.
        viewHolder.lnl_over_price.setVisibility("3".equals(data.InventoryState) ? View.VISIBLE : View.GONE);
        if (data != null) {
            viewHolder.tv_material_name.setText(data.MaterialName);
            // Joins the actual amount and the smallest-unit name with no separator, so amount 12
            // with a unit "个" reads "12个" if ActualAmount prints as a whole number.
            viewHolder.tv_material_code.setText(data.ActualAmount + data.MinUnitName);
            viewHolder.tv_brand.setText(data.Brand);
            viewHolder.tv_spec.setText(data.Spec);
            viewHolder.tv_model.setText(data.Model);
            viewHolder.tv_over_price.setText("¥ " + data.AccountPrice);//盘盈

            // State "5" (not yet counted) has no adjustment yet, so both the amount and reason
            // fields show the "待盘" (pending count) placeholder.
            if ("5".equals(data.InventoryState)) {
                viewHolder.tv_error_amount.setText("待盘");
                viewHolder.tv_error_reason.setText("待盘");
            } else {
                // Concatenating with "" makes the argument a String, so setText takes the
                // CharSequence overload rather than treating a number as a resource ID.
                viewHolder.tv_error_amount.setText("" + data.AdjustAmount);
                viewHolder.tv_error_reason.setText(data.DiffReason);
            }
            // Each handled state sets the badge text, colour, stroke and both buttons. This
            // matters because a recycled row must not keep the previous row's styling. A state
            // outside "2" to "5" sets none of these, so that row keeps whatever styling its view
            // last had.
            switch (data.InventoryState) {
                case "2":
                    viewHolder.tv_status.setText("盘亏");
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    // mutate() gives this view's background its own drawable state, so restroking
                    // it does not change other views that share the same drawable resource. The
                    // cast expects the badge background to be a GradientDrawable shape, and the 1
                    // dp stroke is converted to pixels by Utils.dp2px.
                    GradientDrawable mGroupDrawable0 = (GradientDrawable) viewHolder.tv_status.getBackground().mutate();
                    mGroupDrawable0.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));
                    // For an already counted item (loss, surplus or match), the first check is
                    // grayed out and disabled and only the recheck button stays active.
                    viewHolder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    viewHolder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);
                    viewHolder.btn_check.setEnabled(false);
                    viewHolder.btn_recheck.setEnabled(true);
                    break;
                case "3": {
                    viewHolder.tv_status.setText("盘盈");
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    GradientDrawable mGroupDrawable1 = (GradientDrawable) viewHolder.tv_status.getBackground().mutate();
                    mGroupDrawable1.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));
                    viewHolder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    viewHolder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);
                    viewHolder.btn_check.setEnabled(false);
                    viewHolder.btn_recheck.setEnabled(true);
                    break;
                }
                case "4":
                    viewHolder.tv_status.setText("盘实");
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.state_green2));
                    GradientDrawable mGroupDrawable2 = (GradientDrawable) viewHolder.tv_status.getBackground().mutate();
                    mGroupDrawable2.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.state_green2));
                    viewHolder.btn_recheck.setBackgroundResource(R.drawable.assets_button_main_bg);
                    viewHolder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);

                    viewHolder.btn_check.setEnabled(false);
                    viewHolder.btn_recheck.setEnabled(true);
                    break;
                case "5": {
                    viewHolder.tv_status.setText("未盘物资");
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    GradientDrawable mGroupDrawable6 = (GradientDrawable) viewHolder.tv_status.getBackground().mutate();
                    mGroupDrawable6.setStroke(Utils.dp2px(context, 1), context.getResources().getColor(R.color.red));
                    // Uncounted material is the reverse case: the check button is enabled and
                    // styled as the primary action, and recheck is grayed out and disabled.
                    viewHolder.btn_check.setBackgroundResource(R.drawable.equip_btn_save);
                    viewHolder.btn_recheck.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                    viewHolder.btn_recheck.setEnabled(false);
                    viewHolder.btn_check.setEnabled(true);
                    break;
                }
            }
            // Runs after the switch so that it overrides any button state the switch set; in
            // money-count mode no row can open the dialog.
            if (isMoneyCount) {
                viewHolder.btn_check.setEnabled(false);
                viewHolder.btn_recheck.setEnabled(false);
                viewHolder.btn_check.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
                viewHolder.btn_recheck.setBackgroundResource(R.drawable.charge_pay_order_detail_btn_gray);
            }
        }

        // Listeners are reattached on every bind so the captured data is this position's item and
        // not the one the recycled view showed first. A disabled button does not deliver clicks.
        viewHolder.btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons build the same dialog from the row's material and the plan detail
                // ID; only their enabled state tells check and recheck apart.
                AssetsWarehouseMaterialDialog MaterialDialog = new AssetsWarehouseMaterialDialog(context, data, PlanDetailID);
                MaterialDialog.show();
            }
        });
        viewHolder.btn_recheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssetsWarehouseMaterialDialog MaterialDialog = new AssetsWarehouseMaterialDialog(context, data, PlanDetailID);
                MaterialDialog.show();
            }
        });

        return convertView;
    }


    /**
     * Caches the row's child views so a recycled row can be rebound without another lookup.
     */
    private static class ViewHolder {
        public LinearLayout lnl_over_price;
        public Button btn_check;
        public Button btn_recheck;
        public ImageView iv_status;
        public TextView tv_material_name;
        public TextView tv_material_code;
        public TextView tv_asset_code;
        public TextView tv_price;
        public TextView tv_brand;
        public TextView tv_spec;
        public TextView tv_model;
        public TextView tv_status;
        public TextView tv_account_unit;
        public TextView tv_user;
        public TextView tv_use_location;

        public TextView tv_over_price;
        public TextView tv_error_amount;
        public TextView tv_error_reason;
    }

}
