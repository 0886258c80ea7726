/*
 * Sends broadcasts through the Robolectric application and idles the main looper so the receivers
 * run before the checks. One test checks that the push registration broadcast stores the token and
 * manufacturer code in LocalManager. The other checks that a cancel broadcast zeroes only the
 * BriradorNotify.MsgPushCount slot named by NotiID.
 */
package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.brirador.delegate.bean.ManufacturerType;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.receiver.PushDeleteReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Push: the Huawei registration broadcast stores the device token; clearing a notification resets
 * the count of that kind of message only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class PushTest {

    @Test
    public void huaweiTokenIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("device_token", "hw-token-1".getBytes()));
        // Broadcasts are delivered through the main looper, so without idling, the receiver would
        // not have run by the time of the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("hw-token-1", LocalManager.getInstance().getManufacturerPushToken());
        assertEquals(ManufacturerType.HuaWei.mManufacturerCode, LocalManager.getInstance().getManufacturerType());
    }

    @Test
    public void clearedNotificationResetsItsKindOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // Two slots are seeded so a single-slot reset can be told apart from a wholesale clear.
        // NotiID 7 must zero slot 7 and leave slot 8 at 2.
        BriradorNotify.MsgPushCount[7] = 3;
        BriradorNotify.MsgPushCount[8] = 2;
        app.sendBroadcast(new Intent(app, PushDeleteReceiver.class).setAction("notification_cancelled").putExtra("NotiID", 7));
        ShadowLooper.idleMainLooper();
        assertEquals(0, BriradorNotify.MsgPushCount[7]);
        assertEquals(2, BriradorNotify.MsgPushCount[8]);
    }
}
