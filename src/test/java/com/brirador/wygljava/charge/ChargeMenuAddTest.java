/*
 * Checks which entries the charge home's "+" popup shows under a given set of app settings, and
 * which screen each entry starts. The settings string is built by a helper that marks chosen
 * indexes in a flag string. The test swaps that string between two taps on the same popup.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeMainActivity;
import com.brirador.wygljava.activity.charge.ChargePrePayActivity;
import com.brirador.wygljava.activity.charge.ChargeTempPayNewActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The charge home's "+" menu: its entries follow app settings 29/30/68/51, and setting 56 picks the
 * new or the old screen of an entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeMenuAddTest extends ChargeTestBase {

    /**
     * Builds a 70-character string of '0' with a '1' at each given index, so settings(29, 51, 56)
     * sets indexes 29, 51 and 56. An index outside 0..69 throws ArrayIndexOutOfBoundsException,
     * and a duplicate index just sets the same '1' again.
     */
    private static String settings(int... ones) {
        char[] s = "0".repeat(70).toCharArray();
        for (int i : ones) {
            s[i] = '1';
        }
        return new String(s);
    }

    @Test
    public void menuOpensTheScreenOfTheSetting() {
        // The version already known keeps an upgrade prompt from covering the home screen.
        LocalStoreSingleton.getInstance().storeVersionName("3.3.20220322");
        // deposits off (29), write-off on (51), new screens (56)
        LocalStoreSingleton.getInstance().storeAppSetting(settings(29, 51, 56));
        ChargeMainActivity activity = start(ChargeMainActivity.class, new Intent(app, ChargeMainActivity.class));
        click(activity.findViewById(R.id.imvMore));
        // The popup is reached through the application shadow as the latest popup window shown.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.rllAddDeposit).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rllSyncPay).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rllAddTemp).getVisibility());

        click(menu.findViewById(R.id.rllAddTemp));
        // With 56 set, the temp entry starts the new temp-pay screen.
        assertEquals(ChargeTempPayNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Setting 56 is cleared after the popup is already shown. The old prepay screen opening
        // next shows that the choice is made when the entry is tapped, not when the menu was
        // built.
        LocalStoreSingleton.getInstance().storeAppSetting(settings(29, 51));
        click(menu.findViewById(R.id.rllAddPre));
        assertEquals(ChargePrePayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
