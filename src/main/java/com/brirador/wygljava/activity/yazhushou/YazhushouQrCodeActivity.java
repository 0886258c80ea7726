/*
 * Opens the scanner as soon as it is created and finishes on its result: a result starting with
 * "http" opens in WebViewActivity, and any other non-empty text is shown as a toast.
 */
package com.brirador.wygljava.activity.yazhushou;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.views.basic_views.WebViewActivity;
import com.xkw.saoma.MipcaActivityCapture;

/**
 * 第三方系统（YaZhuShou）扫码：扫描二维码后在应用内打开其地址（Module 为业务模块，如授权）
 */
public class YazhushouQrCodeActivity extends BaseActivity {
    public static final int MODULE_AUTHORIZATION = 1;
    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(this, MipcaActivityCapture.class), REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan may return no intent, so data is checked before the extra is read.
        String result = data == null ? null : data.getStringExtra("result");
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && !TextUtils.isEmpty(result)) {
            // The "http" prefix also matches https addresses.
            if (result.startsWith("http")) {
                startActivity(WebViewActivity.getIntent(this, "扫码", result));
            } else {
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            }
        }
        // Finishes on every outcome, including cancel or another request code, so this screen
        // never stays visible.
        finish();
    }
}
