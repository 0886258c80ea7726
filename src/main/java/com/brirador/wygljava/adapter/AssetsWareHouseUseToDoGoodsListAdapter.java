/*
 * Lists the material lines of a warehouse use or return bill, with a tappable checkbox area on
 * each row. The int type chooses the layout. Type 1 shows the quantity. Type 2 shows the return
 * quantity plus repair number and storehouse name. Type 3 shows the quantity still to return, the
 * storehouse type name and a checkbox. Type 4 shows the amount with a checkbox and hides the
 * related-code row. Selection lives in each material's isSelect flag, and the adapter only reports
 * taps by position through OnAssetsWareHouseUseCheckListener. The caller is expected to change the
 * data and hand the list back via updateGoodslistActivity, which redraws the rows.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseMaterialE;

import java.util.ArrayList;
import java.util.List;

public class AssetsWareHouseUseToDoGoodsListAdapter extends BaseAdapter {
    /**
     * The empty initial list is replaced by the constructor argument and later by
     * updateGoodslistActivity.
     */
    private List<AssetsWarehouseMaterialE> assetsWarehouseGoodsEs = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;
    /**
     * Layout mode read throughout getView; values 1 to 4 are handled, and any other value skips
     * every type-specific branch.
     */
    private int type = 1;
    /**
     * Only read in getView, so a change takes effect on the next rebind, and setting it does not
     * trigger one.
     */
    private boolean showWarehouse = true;
    private OnAssetsWareHouseUseCheckListener mOnAssetsWareHouseUseCheckListener;

    public AssetsWareHouseUseToDoGoodsListAdapter(Context context,
                                                  List<AssetsWarehouseMaterialE> assetsWarehouseGoodsEs, int type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
        this.assetsWarehouseGoodsEs = assetsWarehouseGoodsEs;
    }

    public void showWarehouse(boolean showWarehouse) {
        this.showWarehouse = showWarehouse;
    }


    @Override
    public int getCount() {
        return assetsWarehouseGoodsEs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the material at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so each bind starts from
        // the layout's default texts and visibilities. With a null parent, the row's root layout
        // params are not resolved against the list.
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(
                R.layout.a_list_item_assetswarehouse_selectgoods, null);

        holder.iv_status = convertView
                .findViewById(R.id.iv_status);
        holder.rlStatus = convertView
                .findViewById(R.id.rl_status);
        holder.tv_Idx = convertView
                .findViewById(R.id.tv_Idx);
        holder.tv_left1 = convertView
                .findViewById(R.id.tv_left1);
        holder.tv_right1_title=convertView
                .findViewById(R.id.tv_right1_title);
        holder.tv_right1 = convertView
                .findViewById(R.id.tv_right1);
        holder.tv_left3 = convertView
                .findViewById(R.id.tv_left3);
        holder.tv_right3 = convertView
                .findViewById(R.id.tv_right3);
        holder.tv_left4 = convertView
                .findViewById(R.id.tv_left4);
        holder.tv_right4 = convertView
                .findViewById(R.id.tv_right4);
        holder.tv_left5 = convertView
                .findViewById(R.id.tv_left5);
        holder.tv_right5 = convertView
                .findViewById(R.id.tv_right5);
        holder.llRelateCode = convertView
                .findViewById(R.id.ll_relate_code);
        holder.llWarehouse = convertView
                .findViewById(R.id.ll_warehouse);
        convertView.setTag(holder);
        final AssetsWarehouseMaterialE material = assetsWarehouseGoodsEs.get(position);

        // The checkbox image is shown only in types 3 and 4, where rows can be selected.
        if (type == 4 || type == 3) {
            holder.iv_status.setVisibility(View.VISIBLE);
        } else {
            holder.iv_status.setVisibility(View.GONE);
        }

        // Types 1 and 4 hide the related-code row and its right-hand storehouse text; types 2 and
        // 3 fill them in further down.
        if (type == 1 || type == 4) {
            holder.llRelateCode.setVisibility(View.GONE);
            holder.tv_right5.setVisibility(View.GONE);
        } else {
            holder.llRelateCode.setVisibility(View.VISIBLE);
            holder.tv_right5.setVisibility(View.VISIBLE);
        }

        if (type == 1) {
            holder.tv_right1_title.setText("数量:");
        }
        if (type == 2) {
            holder.tv_right1_title.setText("归还数量:");
        }
        if (type == 3) {
            holder.tv_right1_title.setText("待归还数量:");
            // Type 3 shows what remains to return: MinUnitAmount minus BackAmount to two decimals,
            // so 5 minus 2 gives "3.00" followed by the unit. If the values are not floating
            // point, %.2f throws IllegalFormatConversionException, and the catch appends the raw
            // difference instead.
            StringBuffer stringBuffer = new StringBuffer();
            try {
                stringBuffer.append(String.format("%.2f", (material.MinUnitAmount - material.BackAmount)));
            } catch (Exception e) {
                stringBuffer.append(material.MinUnitAmount - material.BackAmount);
            }
            stringBuffer.append(material.MinUnitName);
            holder.tv_right1.setText(stringBuffer.toString());
        }

        holder.tv_Idx.setText((position + 1) + "");
        // The 1-based index is filled in but always hidden.
        holder.tv_Idx.setVisibility(View.GONE);

        // The checkbox image only mirrors isSelect; tapping it does not change the flag here.
        if (material.isSelect) {
            holder.iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_on);
        } else {
            holder.iv_status.setImageResource(R.drawable.service_chooseuser_checkbox_off);
        }
        holder.tv_left1.setText(material.MaterialName);

        // Taps on the status area pass the row position to the listener, and are dropped while no
        // listener is set.
        holder.rlStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAssetsWareHouseUseCheckListener != null) {
                    mOnAssetsWareHouseUseCheckListener.onCheck(position);
                }
            }
        });

        // Type 4 shows Amount to two decimals; if formatting throws, tv_right1 keeps the layout's
        // default text.
        if (type == 4) {
            try {
                holder.tv_right1.setText(String.format("%.2f", material.Amount) + material.MinUnitName);
            } catch (Exception e) {
            }
        }

        // Types 1 and 2 show MinUnitAmount to two decimals, falling back to the raw value when
        // %.2f does not fit its type.
        if (type == 1 || type == 2) {
            StringBuffer stringBuffer = new StringBuffer();
            try {
                stringBuffer.append("" + String.format("%.2f", (material.MinUnitAmount)));
            } catch (Exception e) {
                stringBuffer.append(material.MinUnitAmount);
            }
            stringBuffer.append(material.MinUnitName);
            holder.tv_right1.setText(stringBuffer.toString());
        }
        if (type == 2) {
            holder.tv_left5.setText(material.RepairNo);
            holder.tv_right5.setText(material.StoreHouseName);
        }

        // Type 3 shows the storehouse type name where type 2 shows the storehouse name.
        if (type == 3) {
            holder.tv_left5.setText(material.RepairNo);
            holder.tv_right5.setText(material.StoreHouseTypeName);
        }

        holder.tv_left3.setText(material.AssetCode);
        holder.tv_right3.setText(material.Brand);
        holder.tv_left4.setText(material.Spec);
        holder.tv_right4.setText(material.Model);

        // Applied to every type, so the warehouse row follows showWarehouse regardless of mode.
        holder.llWarehouse.setVisibility(showWarehouse ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private static class ViewHolder {
        public ImageView iv_status;
        public TextView tv_Idx;
        public TextView tv_left1;
        public TextView tv_right1;
        public TextView tv_left2;
        public TextView tv_right2;
        public TextView tv_left3;
        public TextView tv_right3;
        public TextView tv_left4;
        public TextView tv_right4;
        public TextView tv_left5;
        public TextView tv_right5;

        public LinearLayout llRelateCode;
        public RelativeLayout rlStatus;
        public TextView tv_right1_title;
        public LinearLayout llWarehouse;
    }

    /**
     * Replaces the list reference rather than copying it, then notifies so the list rebinds the
     * visible rows from the new data.
     */
    public void updateGoodslistActivity(List<AssetsWarehouseMaterialE> assetsWarehouseGoodsEs) {
        this.assetsWarehouseGoodsEs = assetsWarehouseGoodsEs;
        notifyDataSetChanged();
    }

    public void setOnAssetsWareHouseUseCheckListener(OnAssetsWareHouseUseCheckListener onAssetsWareHouseUseCheckListener) {
        this.mOnAssetsWareHouseUseCheckListener = onAssetsWareHouseUseCheckListener;
    }

    /**
     * Receives the tapped row's position; the callback has to map it back to the list it gave the
     * adapter.
     */
    public interface OnAssetsWareHouseUseCheckListener {
        void onCheck(int position);
    }
}
