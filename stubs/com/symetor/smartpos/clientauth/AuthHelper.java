// Stand-in for com.symetor.smartpos.clientauth.AuthHelper (CCB SmartPOS client-authorisation SDK, vendor,
// not served). The SDK signs a transaction for the bank's payment app; that signing key is not here, so the
// stand-in makes no code: getAuthCode gives an empty code and index, which no payment app accepts.
package com.symetor.smartpos.clientauth;

import android.app.Activity;

public class AuthHelper {

    public static void init(Activity activity, String appKey) {
    }

    /** {authCode, authIndex}, both empty. */
    public static String[] getAuthCode(Activity activity, String transData) {
        return new String[]{"", ""};
    }
}
