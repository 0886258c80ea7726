/*
 * Shows the details of a scanned asset by adding AssetsDetailFragment into the reused
 * warehouse-select layout, with its list and button hidden. The asset ID from the intent, 0 if
 * absent, is stored in the static ID before the fragment is added.
 */
package com.brirador.wygljava.activity.assetsCheck;

import android.os.Bundle;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.fragment.AssetsScanResult.AssetsDetailFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 扫资产码的结果：资产详情（ID 为扫到的资产ID，AssetsDetailFragment 读取）
 */
public class AssetsScanResultActivity extends BaseActivity {

    public static long ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select);
        ID = getIntent().getLongExtra("ID", 0);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("资产详情");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        findViewById(R.id.lv_data).setVisibility(View.GONE);
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new AssetsDetailFragment()).commit();
        }
    }
}
