/*
 * Reuses the warehouse-select layout as a scan screen: the list is hidden and the button is
 * relabelled to start the QR scanner. A returned code is split on "∝", and its first part, parsed
 * as a long, is passed as extra "ID" to AssetsScanResultActivity. If the first part cannot be
 * parsed, a not-an-asset-code toast is shown.
 */
package com.brirador.wygljava.activity.assetsCheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.xkw.saoma.MipcaActivityCapture;

/**
 * 资产盘点（菜单 7750）：扫资产码（ID∝…），打开资产详情
 */
public class AssetsCheckActivity extends BaseActivity {

    /**
     * Request code that ties the scanner result back to onActivityResult.
     */
    private static final int QR_SCAN = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_warehouse_select);
        HomeTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setCenterTitle("资产盘点");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        findViewById(R.id.lv_data).setVisibility(View.GONE);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AssetsCheckActivity.this, MipcaActivityCapture.class), QR_SCAN);
            }
        });
        ((android.widget.Button) findViewById(R.id.btn_ok)).setText("扫描资产码");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QR_SCAN && resultCode == RESULT_OK && data != null) {
            // Example: "205∝…" yields ID 205, and a code without "∝" is parsed whole.
            String[] strContent = data.getStringExtra("result").split("∝");
            try {
                Intent intent = new Intent(this, AssetsScanResultActivity.class);
                intent.putExtra("ID", Long.valueOf(strContent[0].trim()));
                startActivity(intent);
            } catch (NumberFormatException e) {
                // Length 0 is Toast.LENGTH_SHORT.
                toastShow("不是资产码", 0);
            }
        }
    }
}
