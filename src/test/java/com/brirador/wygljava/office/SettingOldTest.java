package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingOldActivity;
import com.brirador.wygljava.activity.my.UserAboutActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings (old screen): it shows the current project; turning push messages on is sent to the
 * server and kept once the server confirms it; About opens from here.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingOldTest extends OfficeTestBase {

    @Test
    public void pushCanBeTurnedOnAndAboutOpens() throws Exception {
        LocalStoreSingleton.getInstance().storeIsPushNotify(false);
        SettingOldActivity screen = launch(SettingOldActivity.class, new Intent());
        assertEquals("阳光花园", ((TextView) screen.findViewById(R.id.my_setting_menu_precinct_name)).getText().toString());

        screen.findViewById(R.id.btnOnOffNotify1).performClick();
        await(() -> LocalStoreSingleton.getInstance().getIsPushNotify());
        assertEquals(1, server.store.first("users", "UserID", 1001).get("IsPushNotify").getAsInt());

        screen.findViewById(R.id.my_setting_menu_aboutus).performClick();
        assertEquals(UserAboutActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
