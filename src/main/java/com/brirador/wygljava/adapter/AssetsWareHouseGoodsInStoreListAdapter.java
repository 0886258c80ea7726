package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;

import java.util.List;

/**
 * 资产入库单的物品（type 0 非采购，1 采购）：改数量重算金额并回传合计；每项一组资产图片
 */
public class AssetsWareHouseGoodsInStoreListAdapter extends BaseAdapter {

    public interface OnNumcChanged {
        void Changed(float TotalMoney);
    }

    private Activity activity;
    private List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs;
    private OnNumcChanged onNumcChanged;
    private int type;
    private MediaTakerGridView pickgvPhotos;

    public AssetsWareHouseGoodsInStoreListAdapter(Activity activity, List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs,
                                                  OnNumcChanged onNumcChanged, int type) {
        this.activity = activity;
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        this.onNumcChanged = onNumcChanged;
        this.type = type;
    }

    public List<AssetsWarehouseBillDataWithMaterialE> getBillDataWithMaterialEs() {
        return billDataWithMaterialEs;
    }

    /**
     * 正在选图的那一项的图片控件，选图结果由界面交给它
     */
    public MediaTakerGridView getPickgvPhotos() {
        return pickgvPhotos;
    }

    public void update(List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs) {
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        notifyDataSetChanged();
        onNumcChanged.Changed(0);
    }

    @Override
    public int getCount() {
        return billDataWithMaterialEs.size();
    }

    @Override
    public Object getItem(int i) {
        return billDataWithMaterialEs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        convertView = LayoutInflater.from(activity).inflate(R.layout.a_list_item_warehouse_goods_edit, viewGroup, false);
        final AssetsWarehouseBillDataWithMaterialE e = billDataWithMaterialEs.get(i);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText((i + 1) + "." + e.MaterialName);
        ((TextView) convertView.findViewById(R.id.tv_left1)).setText("编号：" + e.MaterialCode);
        ((TextView) convertView.findViewById(R.id.tv_right1)).setText("单价：￥" + e.Price);
        ((TextView) convertView.findViewById(R.id.tv_left2)).setText(type == 1 ? "可入库数量：" + e.AvailableAmount : "");
        EditText et_amount = convertView.findViewById(R.id.et_amount);
        et_amount.setText(String.valueOf(e.Amount));
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    e.Amount = Float.parseFloat(s.toString());
                } catch (NumberFormatException ex) {
                    e.Amount = 0;
                }
                onNumcChanged.Changed(0);
            }
        });
        convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billDataWithMaterialEs.remove(i);
                update(billDataWithMaterialEs);
            }
        });
        final MediaTakerGridView gv_photos = convertView.findViewById(R.id.gv_photos);
        gv_photos.setMeidaAdapter(activity, true, true, false, false, 1, new GridImageAdapter(activity, e.lst));
        gv_photos.setOnMediaStartListener(new MediaTakerGridView.OnStartPickListener() {
            @Override
            public void start() {
                pickgvPhotos = gv_photos;
            }
        });
        return convertView;
    }
}
