/*
 * Edits the materials of an asset inbound bill in place. Each row writes amount, price, unit,
 * conversion rate and asset class straight into its item object, plus invoice and NC code when
 * type is 0. Every text change, delete or update recomputes the sum of Amount × Price over the
 * whole list and reports it through OnNumcChanged, so the caller's total follows the edits. Each
 * row also hosts a photo grid over the item's lst; the grid that starts picking is kept in
 * pickgvPhotos for the screen to hand results to.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
 * 资产入库单的物品（type 0 非采购，1 采购）：填数量、单价、单位、换算比例、资产类别（非采购另填发票抬头、NC财务编码），
 * 改后重算金额并回传合计；每项一组资产图片
 */
public class AssetsWareHouseGoodsInStoreListAdapter extends BaseAdapter {

    /**
     * Receives the recomputed bill total after each change.
     */
    public interface OnNumcChanged {
        void Changed(float TotalMoney);
    }

    /**
     * Writes one edited text field into the current item, so edit() can use one watcher shape for
     * every field.
     */
    private interface Setter {
        void set(String value);
    }

    /**
     * 资产类别 AssetClass 1-4（盘点页 "2,3" 为固资低值、"1,4" 为物料成本；3 为固资）
     */
    private static final String[] ASSET_CLASSES = {"物料", "低值", "固资", "成本"};

    private Activity activity;
    private List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs;
    private OnNumcChanged onNumcChanged;
    private int type;
    /**
     * Grid of the row whose picker was started last; null until some row starts one.
     */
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

    /**
     * Also reports the total, so replacing the list, for example after a delete, updates the
     * caller's sum at once.
     */
    public void update(List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs) {
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        notifyDataSetChanged();
        onNumcChanged.Changed(total());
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
        // Fresh inflation means a reused EditText never keeps watchers written for an earlier
        // item.
        convertView = LayoutInflater.from(activity).inflate(R.layout.a_list_item_warehouse_goods_edit, viewGroup, false);
        // Only purchase bills (type 1) fill the available-amount line; type 0 leaves it blank.
        final AssetsWarehouseBillDataWithMaterialE e = billDataWithMaterialEs.get(i);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText((i + 1) + "." + e.MaterialName);
        ((TextView) convertView.findViewById(R.id.tv_left1)).setText("编号：" + e.MaterialCode);
        ((TextView) convertView.findViewById(R.id.tv_right1)).setText("单价：￥" + e.Price);
        ((TextView) convertView.findViewById(R.id.tv_left2)).setText(type == 1 ? "可入库数量：" + e.AvailableAmount : "");
        EditText et_amount = convertView.findViewById(R.id.et_amount);
        // The text is set before the watcher is added, so loading the row doesn't report a total.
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
                    // Non-numeric or empty text counts as 0, so clearing the field drops this
                    // row's share from the total.
                    e.Amount = Float.parseFloat(s.toString());
                } catch (NumberFormatException ex) {
                    e.Amount = 0;
                }
                onNumcChanged.Changed(total());
            }
        });
        convertView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the captured position; update then redraws and reports the new total.
                billDataWithMaterialEs.remove(i);
                update(billDataWithMaterialEs);
            }
        });
        TextView tv_class = convertView.findViewById(R.id.tv_class);
        tv_class.setVisibility(View.VISIBLE);
        // AssetClass 0 means no class has been chosen and shows blank.
        tv_class.setText(e.AssetClass > 0 ? ASSET_CLASSES[e.AssetClass - 1] : "");
        tv_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity).setTitle("资产类别").setItems(ASSET_CLASSES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        e.AssetClass = which + 1;
                        // The redraw rebuilds the row so tv_class shows the new label; the class
                        // doesn't affect the total, so no callback is made.
                        notifyDataSetChanged();
                    }
                }).show();
            }
        });
        // Price goes through edit(), which also reports the new total, the same as amount.
        edit(convertView, R.id.et_price, String.valueOf(e.Price), new Setter() {
            @Override
            public void set(String value) {
                try {
                    e.Price = Float.parseFloat(value);
                } catch (NumberFormatException ex) {
                    e.Price = 0;
                }
            }
        });
        // Unit and conversion rate are stored as the typed text, without parsing.
        edit(convertView, R.id.et_unit, e.Unit, new Setter() {
            @Override
            public void set(String value) {
                e.Unit = value;
            }
        });
        edit(convertView, R.id.et_rate, e.UnitConvertRate, new Setter() {
            @Override
            public void set(String value) {
                e.UnitConvertRate = value;
            }
        });
        // edit() is what makes a field visible, so for type 1 the invoice and NC code fields keep
        // the layout's default visibility.
        if (type == 0) {
            edit(convertView, R.id.et_invoice, e.Invoice, new Setter() {
                @Override
                public void set(String value) {
                    e.Invoice = value;
                }
            });
            edit(convertView, R.id.et_nccode, e.NCCode, new Setter() {
                @Override
                public void set(String value) {
                    e.NCCode = value;
                }
            });
        }
        final MediaTakerGridView gv_photos = convertView.findViewById(R.id.gv_photos);
        // Each row's grid is given its own item's lst.
        gv_photos.setMeidaAdapter(activity, true, true, false, false, 1, new GridImageAdapter(activity, e.lst));
        gv_photos.setOnMediaStartListener(new MediaTakerGridView.OnStartPickListener() {
            @Override
            public void start() {
                // Records which row's grid started picking; getPickgvPhotos returns it, so the
                // picked media can go to that row.
                pickgvPhotos = gv_photos;
            }
        });
        return convertView;
    }

    /**
     * Shows the field and fills it before attaching the watcher; each later change is stored
     * through setter and reports the total, even for fields that don't affect it.
     */
    private void edit(View row, int id, String value, final Setter setter) {
        EditText et = row.findViewById(id);
        et.setVisibility(View.VISIBLE);
        et.setText(value);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setter.set(s.toString());
                onNumcChanged.Changed(total());
            }
        });
    }

    /**
     * Sum of Amount × Price over all items; for example, 2 × 5.5 plus 1 × 10 gives 21, and an
     * empty list gives 0.
     */
    private float total() {
        float sum = 0;
        for (AssetsWarehouseBillDataWithMaterialE m : billDataWithMaterialEs) {
            sum += m.Amount * m.Price;
        }
        return sum;
    }
}
