package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.UserAboutActivity;
import com.brirador.wygljava.activity.my.UserVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * About: sharing the app shows the download address the server sets as a QR code; the version
 * notes open from here.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAboutTest extends OfficeTestBase {

    @Test
    public void sharesTheDownloadQrAndOpensVersionNotes() throws Exception {
        UserAboutActivity screen = launch(UserAboutActivity.class, new Intent());
        Dialog loading = ShadowDialog.getLatestDialog();
        await(10000, () -> { // sharing shows the QR once the reply has set the address (a late dismiss may close the loading dialog earlier)
            screen.findViewById(R.id.my_setting_menu_share_app).performClick();
            return ShadowDialog.getLatestDialog() != loading;
        });

        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());

        screen.findViewById(R.id.my_setting_menu_version).performClick();
        assertEquals(UserVersionActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
