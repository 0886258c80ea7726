package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings: turning push messages off is sent to the server, and the setting is kept once the
 * server confirms it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends OfficeTestBase {

    @Test
    public void pushCanBeTurnedOff() throws Exception {
        LocalStoreSingleton.getInstance().storeIsPushNotify(true);
        SettingActivity screen = launch(SettingActivity.class, new Intent());
        screen.findViewById(R.id.btnOnOffNotify1).performClick();
        await(() -> !LocalStoreSingleton.getInstance().getIsPushNotify());
        assertEquals(0, server.store.first("users", "UserID", 1001).get("IsPushNotify").getAsInt());
    }
}
