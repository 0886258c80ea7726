// Stand-in for the UnionPay "ums" POS terminal app that AppHelper.callTrans starts (vendor, not served).
// It takes no money: it answers at once, with RESULT_CANCELED, that the transaction was cancelled
// (resultCode "-1"), echoing appName and transId and giving an empty transData.
package com.ums;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TerminalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        setResult(RESULT_CANCELED, new Intent()
                .putExtra(AppHelper.APP_NAME, request.getStringExtra(AppHelper.APP_NAME))
                .putExtra(AppHelper.TRANS_ID, request.getStringExtra(AppHelper.TRANS_ID))
                .putExtra(AppHelper.RESULT_CODE, "-1")
                .putExtra(AppHelper.RESULT_MSG, "交易已取消")
                .putExtra(AppHelper.TRANS_DATA, "{}"));
        finish();
    }
}
