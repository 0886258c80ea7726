/*
 * Time-tick receiver that initialises the push client again while no manufacturer push token is
 * stored, so registration is retried each minute until a token exists. getInstance hands out one
 * shared instance for registering and unregistering.
 */
package com.brirador.wygljava.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirador.delegate.globle.LocalManager;
import com.vivo.push.PushClient;

/**
 * 每分钟（ACTION_TIME_TICK，仅运行时注册有效）检查推送通道：还没有取得推送token时重新初始化推送客户端
 */
public class GetuiCheckAliveReceiver extends BroadcastReceiver {

    private static GetuiCheckAliveReceiver instance;

    public static synchronized GetuiCheckAliveReceiver getInstance() {
        if (instance == null) {
            instance = new GetuiCheckAliveReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action is ignored.
        if (!Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            return;
        }
        if (TextUtils.isEmpty(LocalManager.getInstance().getManufacturerPushToken())) {
            PushClient.getInstance(context.getApplicationContext()).initialize();
        }
    }
}
