/*
 * A full-screen image page whose behaviour depends only on intent extras. Without
 * extra_has_qr_code, the image view keeps whatever the layout gives it.
 */
package com.brirador.rcwz.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.brirador.rcwz.R;
import com.brirador.rcwz.ui.qrcode.QRCodeManager;

/**
 * 大图查看：extra_has_qr_code 时显示 extra_qr_code_detail 生成的二维码；
 * extra_can_click_close 时点击图片关闭
 */
public class ShowBigImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wz_activity_show_big_image);
        ImageView ivImage = findViewById(R.id.iv_image);
        if (getIntent().getBooleanExtra("extra_has_qr_code", false)) {
            // The QR code is square and 80% of the screen width wide; for example, a width of 1080
            // px gives (int)(1080 × 0.8) = 864 px.
            int size = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            ivImage.setImageBitmap(QRCodeManager.syncEncodeQRCode(getIntent().getStringExtra("extra_qr_code_detail"), size));
        }
        if (getIntent().getBooleanExtra("extra_can_click_close", false)) {
            ivImage.setOnClickListener(v -> finish());
        }
    }
}
