/*
 * Warehouse home screen: a header with the current warehouse and a fixed list of nine function
 * entries. The selected warehouse is kept in LocalStoreSingleton. On create, the screen opens
 * WarehouseSelectAvtivity when no warehouse ID above 0 is stored, and it opens it again whenever
 * the header is tapped. Every entry is blocked until a warehouse is chosen. onResume re-reads the
 * store, so the header shows any change made while the screen was away.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 物料仓库（菜单 7746）：当前仓库与各功能入口；未选仓库时先选仓库
 */
public class WarehouseMainActivity extends BaseActivity {

    /**
     * Request code for choosing a warehouse. There is no onActivityResult here; the header refresh
     * in onResume picks up the change.
     */
    private static final int GET_WAREHOUSE = 100;
    /**
     * The click handler maps positions 0 to 8 to screens by index, so reordering or inserting
     * entries means updating its switch.
     */
    private static final String[] MENUS = {"入库单", "入库审核", "出库单", "出库审核", "物品清单", "库存过多", "库存不足", "物料申领", "退货"};

    private TextView tv_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("仓库管理");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        // The shared layout's confirm button is not used on this screen.
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        tv_head = findViewById(R.id.tv_head);
        tv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WarehouseMainActivity.this, WarehouseSelectAvtivity.class), GET_WAREHOUSE);
            }
        });
        ListView lv_data = findViewById(R.id.lv_data);
        lv_data.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, MENUS));
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An ID of 0 or below means no warehouse has been selected.
                if (LocalStoreSingleton.getInstance().getWarehouseID() <= 0) {
                    toastShow("请先选择仓库", 0);
                    return;
                }
                Intent intent = new Intent();
                switch (position) {
                    case 0: intent.setClass(mContext, WarehouseInStoreListActivity.class); break;
                    case 1: intent.setClass(mContext, WarehouseInStoreVerifyActivity.class); break;
                    case 2: intent.setClass(mContext, WarehouseOutStoreListActivity.class); break;
                    case 3: intent.setClass(mContext, WarehouseOutStoreVerifyActivity.class); break;
                    case 4: case 5: case 6:
                        intent.setClass(mContext, WarehouseGoodsListActivity.class);
                        // Positions 4, 5 and 6 open the same goods list with TYPE 0, 1 and 2, e.g.
                        // 库存不足 at position 6 sends TYPE 2.
                        intent.putExtra("TYPE", position - 4);
                        break;
                    case 7: intent.setClass(mContext, GoodsApplyAddActivity.class); break;
                    // Covers position 8, 退货.
                    default: intent.setClass(mContext, ReturnGoodsApplyAddActivity.class); break;
                }
                startActivity(intent);
            }
        });
        // First visit without a warehouse goes straight to selection.
        if (LocalStoreSingleton.getInstance().getWarehouseID() <= 0) {
            startActivityForResult(new Intent(this, WarehouseSelectAvtivity.class), GET_WAREHOUSE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String name = LocalStoreSingleton.getInstance().getWarehouseName();
        // The stored name is shown only when the ID is above 0, so a leftover name is never
        // displayed without a valid warehouse.
        tv_head.setText("当前仓库：" + (LocalStoreSingleton.getInstance().getWarehouseID() > 0 ? name : "请点击选择仓库"));
    }
}
