/*
 * Zeroes the push counter for the notification type in NotiID when a notification_cancelled
 * broadcast arrives; a missing extra gives -1 and, like any index outside MsgPushCount, is
 * ignored, while NotiID 2 zeroes MsgPushCount[2].
 */
package com.brirador.wygljava.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirador.wygljava.application.BriradorNotify;

/**
 * 通知被清除时，清零该类消息的推送计数（NotiID 即消息类型）
 */
public class PushDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("notification_cancelled".equals(intent.getAction())) {
            int notiId = intent.getIntExtra("NotiID", -1);
            if (notiId >= 0 && notiId < BriradorNotify.MsgPushCount.length) {
                BriradorNotify.MsgPushCount[notiId] = 0;
            }
        }
    }
}
