/*
 * Hosts two goods-picking pages, a list page and a search page, in one container, and returns the
 * chosen goods when OK is pressed. The selection lives in the public fields IDs, SelectType and
 * tv_all. This class never adds to IDs or sets tv_all; it only reads them when OK is pressed. The
 * OK handler turns IDs into a list extra and a comma-joined ID string, and adds the text shown in
 * tv_all.
 */
package com.brirador.wygljava.activity.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.fragment.Warehouse.WarehouseSelectGoodsListFragment;
import com.brirador.wygljava.fragment.Warehouse.WarehouseSelectGoodsSearchFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择物品：物品列表（常用、搜索、筛选、扫码）与按分类两页；SelectType 0 多选，其他单选。
 * 带回 RESULT_LIST（所选物品）、RESULT_IDS（ID，逗号分隔）、RESULT_NAME
 */
public class WarehouseSelectGoodsMainActivity extends BaseActivity {

    /**
     * Chosen goods in the order held; the OK handler copies them as they are, so any duplicates or
     * ordering here appear unchanged in the result.
     */
    public List<WarehouseGoodsE> IDs = new ArrayList<>();
    /**
     * Read from the SelectType extra, default 0.
     */
    public int SelectType;
    public TextView tv_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select_goods);
        // Set before showPages, so the mode is already known when the pages are created.
        SelectType = getIntent().getIntExtra("SelectType", 0);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("选择物品");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        tv_all = findViewById(R.id.tv_all);
        showPages();
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection keeps the user on the screen with a toast instead of
                // returning.
                if (IDs.isEmpty()) {
                    toastShow("请选择物品", 0);
                    return;
                }
                List<String> ids = new ArrayList<>();
                for (WarehouseGoodsE e : IDs) {
                    // Turns each ID into text; for example, goods with IDs 3 and 17 give
                    // RESULT_IDS "3,17".
                    ids.add(e.ID + "");
                }
                Intent intent = new Intent();
                // The cast selects the Serializable overload of putExtra; ArrayList is
                // Serializable, while the declared List type of IDs is not.
                intent.putExtra("RESULT_LIST", (Serializable) new ArrayList<>(IDs));
                intent.putExtra("RESULT_IDS", TextUtils.join(",", ids));
                // RESULT_NAME is whatever tv_all shows at that moment; it is not built from IDs.
                intent.putExtra("RESULT_NAME", tv_all.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /** 物品列表与按分类两页 */
    protected void showPages() {
        // After the activity is recreated, the fragment manager restores both pages under their
        // tags, so they are looked up first; adding new ones would stack duplicate pages in
        // fl_content.
        Fragment restoredList = getSupportFragmentManager().findFragmentByTag("goods_list");
        Fragment restoredSearch = getSupportFragmentManager().findFragmentByTag("goods_search");
        final Fragment listFragment = restoredList != null ? restoredList : new WarehouseSelectGoodsListFragment();
        final Fragment searchFragment = restoredSearch != null ? restoredSearch : new WarehouseSelectGoodsSearchFragment();
        // Only a fresh start adds the two pages, with search hidden, so the list page shows first.
        if (restoredList == null && restoredSearch == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, listFragment, "goods_list").add(R.id.fl_content, searchFragment, "goods_search")
                    .hide(searchFragment).commit();
        }
        findViewById(R.id.tv_tab_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab shows its own page and hides the other, so exactly one page is visible
                // and both keep their state.
                getSupportFragmentManager().beginTransaction().show(listFragment).hide(searchFragment).commit();
            }
        });
        findViewById(R.id.tv_tab_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().show(searchFragment).hide(listFragment).commit();
            }
        });
    }
}
