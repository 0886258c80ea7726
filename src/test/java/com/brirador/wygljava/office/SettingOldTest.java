package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.my.SettingOldActivity;
import com.brirador.wygljava.activity.my.UserAboutActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.MyOldFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings (old screen, from the old UI's 我 tab): it shows the current project; turning push messages on is sent to the
 * server and kept once the server confirms it; About opens from here.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingOldTest extends OfficeTestBase {

    @Test
    public void pushCanBeTurnedOnAndAboutOpens() throws Exception {
        LocalStoreSingleton.getInstance().storeIsPushNotify(false);
        // the old UI's 我 tab (app setting 25 = 0): its settings entry opens the old settings
        LocalStoreSingleton.getInstance().storeAppSetting("0".repeat(26));
        MainActivity main = launch(MainActivity.class, new Intent());
        MyOldFragment my = (MyOldFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyOldFragment).findFirst().get();
        tap(my.getView().findViewById(R.id.user_my_menu_setting));
        Intent toSettings = started(main);
        assertEquals(SettingOldActivity.class.getName(), toSettings.getComponent().getClassName());
        SettingOldActivity screen = launch(SettingOldActivity.class, toSettings);
        assertEquals("阳光花园", ((TextView) screen.findViewById(R.id.my_setting_menu_precinct_name)).getText().toString());

        screen.findViewById(R.id.btnOnOffNotify1).performClick();
        await(() -> LocalStoreSingleton.getInstance().getIsPushNotify());
        assertEquals(1, server.store.first("users", "UserID", 1001).get("IsPushNotify").getAsInt());

        screen.findViewById(R.id.my_setting_menu_aboutus).performClick();
        assertEquals(UserAboutActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
