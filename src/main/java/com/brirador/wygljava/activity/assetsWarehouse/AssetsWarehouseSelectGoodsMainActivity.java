package com.brirador.wygljava.activity.assetsWarehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseGoodsE;
import com.brirador.wygljava.fragment.assetsWarehouse.AssetsWarehouseSelectGoodsSearchFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资产仓库选择物品（按分类）；SelectType 0 多选，其他单选。
 * 带回 RESULT_LIST（所选物品）、RESULT_IDS（ID，逗号分隔）、RESULT_NAME
 */
public class AssetsWarehouseSelectGoodsMainActivity extends BaseActivity {

    public List<WarehouseGoodsE> IDs = new ArrayList<>();
    public int SelectType;
    public TextView tv_all;

    private Fragment searchFragment = new AssetsWarehouseSelectGoodsSearchFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select_goods);
        SelectType = getIntent().getIntExtra("SelectType", 0);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("选择物品");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        tv_all = findViewById(R.id.tv_all);
        findViewById(R.id.tv_tab_list).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, searchFragment).commit();
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IDs.isEmpty()) {
                    toastShow("请选择物品", 0);
                    return;
                }
                List<String> ids = new ArrayList<>();
                for (WarehouseGoodsE e : IDs) {
                    ids.add(e.ID + "");
                }
                Intent intent = new Intent();
                intent.putExtra("RESULT_LIST", (Serializable) new ArrayList<>(IDs));
                intent.putExtra("RESULT_IDS", TextUtils.join(",", ids));
                intent.putExtra("RESULT_NAME", tv_all.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
