// Stand-in for com.xkw.saoma.MipcaActivityCapture (the QR/bar-code camera scan screen of a vendor library,
// not published). The camera is a device this stand-in does not have: the screen takes the code typed into
// a text field and returns it, as the scan would, in the extra "result" with RESULT_OK. Back cancels.
package com.xkw.saoma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        final EditText input = new EditText(this);
        input.setId(android.R.id.input);
        input.setHint("输入条码/二维码内容");
        input.setSingleLine(true);
        root.addView(input);
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    input.setError("请输入内容");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("result", code));
                finish();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }
}
