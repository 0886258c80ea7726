/*
 * Opens the charge settings screen, picks a time limit in the dialog, and leaves through the back
 * control. It then reads the locally stored charge setting to see that the choice survived.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeSettingActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Charge settings: the operation time-limit (auto logout) chosen is kept when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeSettingTest extends ChargeTestBase {

    @Test
    public void operationTimeLimitIsKept() {
        ChargeSettingActivity activity = start(ChargeSettingActivity.class, new Intent(app, ChargeSettingActivity.class));
        TextView time = activity.findViewById(R.id.txvOperationTime);
        // With no choice stored yet, the screen shows the unlimited label.
        assertEquals("无限制", time.getText().toString());

        activity.findViewById(R.id.lnlOperationTime).performClick();
        // Item index 3, the fourth entry, is 30 minutes; idling the main looper lets the click
        // handler update the label before it is read.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(3);
        ShadowLooper.idleMainLooper();
        assertEquals("30分钟", time.getText().toString());

        activity.findViewById(R.id.lnlTopLeftBack).performClick();
        // The value is stored as a number of minutes, so 30 is expected after leaving.
        assertEquals(30, LocalStoreSingleton.getInstance().getChargeSetting().OperationTime);
    }
}
