/*
 * Hub screen for one warehouse: a header naming the current warehouse and a list of the
 * WarehouseMenu entries. A tap works only while LocalStoreSingleton holds a warehouse id above 0.
 * The first two entries start their own activities; the other two hide the list and place a
 * fragment in fl_content. onBackPressed removes that fragment before it lets the activity close.
 * onActivityResult reloads the count fragment only while it is the one displayed.
 */
package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.warehouse.WarehouseSelectAvtivity;
import com.brirador.wygljava.adapter.MoneyCountAdapter;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.assetsWarehouse.MoneyCountFragment;
import com.brirador.wygljava.fragment.assetsWarehouse.WaitCountPlanFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 资产仓库（菜单 7750A）：当前仓库与资产入库、资产领用、待盘点计划、盘点（行内可看盘点详情、对盘点中的计划新增盘点）；
 * 这些子菜单不再单独出现在工作台
 */
public class AssetsWarehouseMainActivity extends BaseActivity {

    /**
     * Constants are in display order: a list position equals the ordinal, so reordering them
     * changes both the labels and the click targets together.
     */
    public enum WarehouseMenu {
        IN_STORE("7750A1", "资产入库"), USE("7750A2", "资产领用"), WAIT_COUNT("7750A3", "待盘点计划"), COUNT("7750A4", "盘点");

        final String menuID;
        final String name;

        WarehouseMenu(String menuID, String name) {
            this.menuID = menuID;
            this.name = name;
        }

        /**
         * Linear scan with exact, case-sensitive matching; a null argument matches nothing and
         * returns false.
         */
        public static boolean containsMenu(String menuID) {
            for (WarehouseMenu m : values()) {
                if (m.menuID.equals(menuID)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Request code for the warehouse picker; onActivityResult does not read its result, and the
     * header is refreshed in onResume instead.
     */
    private static final int GET_WAREHOUSE = 100;

    private TextView tv_head;
    private ListView lv_data;
    /**
     * The fragment currently covering the list, or null while the menu list is showing;
     * onBackPressed uses it to decide what Back does.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("资产仓库");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        tv_head = findViewById(R.id.tv_head);
        tv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWarehouse();
            }
        });
        // Labels are stored by ordinal, so names[i] matches WarehouseMenu.values()[i] in the click
        // handler.
        String[] names = new String[WarehouseMenu.values().length];
        for (WarehouseMenu m : WarehouseMenu.values()) {
            names[m.ordinal()] = m.name;
        }
        lv_data = findViewById(R.id.lv_data);
        lv_data.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checked on every tap, not only at startup, because the stored id is read fresh
                // each time.
                if (LocalStoreSingleton.getInstance().getWarehouseID() <= 0) {
                    toastShow("请先选择仓库", 0);
                    return;
                }
                switch (WarehouseMenu.values()[position]) {
                    case IN_STORE:
                        startActivity(new Intent(mContext, AssetsWarehouseInStoreListActivity.class));
                        break;
                    case USE:
                        startActivity(new Intent(mContext, AssetsWarehouseAssetsUseToDoListActivity.class));
                        break;
                    case WAIT_COUNT:
                        showFragment(new WaitCountPlanFragment());
                        break;
                    // default covers COUNT, the only constant left.
                    default:
                        MoneyCountFragment moneyCount = new MoneyCountFragment();
                        showFragment(moneyCount);
                        // Called after showFragment, whose commitNow has already attached the
                        // fragment when the load starts.
                        moneyCount.runGetListData(true);
                        break;
                }
            }
        });
        // With no stored warehouse the picker opens straight away; the menu list is still built
        // underneath it.
        if (LocalStoreSingleton.getInstance().getWarehouseID() <= 0) {
            selectWarehouse();
        }
    }

    private void selectWarehouse() {
        Intent intent = new Intent(this, WarehouseSelectAvtivity.class);
        intent.putExtra("IsAssets", 1);
        startActivityForResult(intent, GET_WAREHOUSE);
    }

    private void showFragment(Fragment f) {
        fragment = f;
        lv_data.setVisibility(View.GONE);
        // commitNow runs the transaction synchronously, and it is not put on the back stack, so
        // Back has to be handled by hand in onBackPressed.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, f).commitNow();
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // Removes the tracked fragment and shows the list again; Back closes the screen only
            // when no fragment is showing.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            fragment = null;
            lv_data.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新增盘点保存后刷新盘点列表
        if (requestCode == MoneyCountAdapter.ADD_COUNT && resultCode == RESULT_OK && fragment instanceof MoneyCountFragment) {
            ((MoneyCountFragment) fragment).runGetListData(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the stored name only when the stored id is above 0; otherwise it shows a prompt to
        // choose a warehouse.
        tv_head.setText("当前仓库：" + (LocalStoreSingleton.getInstance().getWarehouseID() > 0
                ? LocalStoreSingleton.getInstance().getWarehouseName() : "请点击选择仓库"));
    }
}
