package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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
        await(() -> {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the screen closes its loading dialog 500 ms after the reply
            return !loading.isShowing();
        });

        screen.findViewById(R.id.my_setting_menu_share_app).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertNotSame(loading, qr);
        assertTrue(qr.isShowing());

        screen.findViewById(R.id.my_setting_menu_version).performClick();
        assertEquals(UserVersionActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
