/*
 * Handles the push token delivered to this HMS PushReceiver subclass by saving the Huawei
 * manufacturer code and the token in LocalManager.
 */
package com.brirador.wygljava.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.bean.ManufacturerType;
import com.brirador.delegate.globle.LocalManager;

public class HMSPushReceiver extends PushReceiver {

    private static final String TAG = "HMSPushReceiver";

    /**
     * 接收 token
     *
     * @param context context
     * @param token   token
     * @param bundle  bundle
     */
    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        LogUtil.d("------>huawei token = " + token);
        // A null or empty token returns early, so any manufacturer type and token stored earlier
        // stay untouched.
        if(token == null || token.equals("")) {
            return;
        }
        LocalManager.getInstance().storeManufacturerType(ManufacturerType.HuaWei.mManufacturerCode);
        LocalManager.getInstance().storeManufacturerPushToken(token);
    }

}
