// Stand-in for com.ums.AppHelper (UnionPay "ums" POS terminal SDK, vendor, not served). callTrans starts the
// stand-in terminal (TerminalActivity) for result with request code 1000, as the SDK starts the terminal
// app; the stand-in takes no money and answers that the transaction was cancelled. callSyncPrint prints
// the image file on the stand-in's printer, which keeps the printed file paths in order for printed().
package com.ums;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppHelper {

    public static final int TRANS_REQUEST_CODE = 1000;
    static final String APP_NAME = "appName";
    static final String TRANS_ID = "transId";
    static final String TRANS_DATA = "transData";
    static final String RESULT_CODE = "resultCode";
    static final String RESULT_MSG = "resultMsg";

    private static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    public static void callTrans(Activity activity, String appName, String transId, JSONObject transData) {
        Intent intent = new Intent(activity, TerminalActivity.class)
                .putExtra(APP_NAME, appName)
                .putExtra(TRANS_ID, transId)
                .putExtra(TRANS_DATA, transData == null ? "{}" : transData.toString());
        activity.startActivityForResult(intent, TRANS_REQUEST_CODE);
    }

    /** The terminal's answer: appName, transId, resultCode, resultMsg and transData. */
    public static Map<String, String> filterTransResult(Intent data) {
        Map<String, String> result = new HashMap<>();
        for (String key : new String[]{APP_NAME, TRANS_ID, RESULT_CODE, RESULT_MSG, TRANS_DATA}) {
            result.put(key, data == null ? null : data.getStringExtra(key));
        }
        return result;
    }

    /** Prints the image file and answers {"resultCode":"0","resultMsg":"打印成功"}. */
    public static String callSyncPrint(Activity activity, String imagePath) {
        PRINTED.add(imagePath);
        return "{\"resultCode\":\"0\",\"resultMsg\":\"打印成功\"}";
    }

    /** Paths of the image files printed so far, in order. */
    public static List<String> printed() {
        return PRINTED;
    }
}
