/*
 * Takes the profile's signature row to the field-edit screen, types a new signature, saves it with
 * the title bar's right button, and checks the server's users row for user 1001. The edit screen's
 * result is then handed back to the profile by hand, and the profile's label must show the saved
 * text. That hand-over can only happen after the edit screen has finished, because its result code
 * and data are read from it at that point.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.UserResetInfoActivity;
import com.brirador.wygljava.activity.my.UserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My profile: a new signature written on the field screen is saved on the server and shown on the
 * profile when the field screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingTest extends OfficeTestBase {

    @Test
    public void aNewSignatureIsSavedAndShown() throws Exception {
        UserSettingActivity profile = launch(UserSettingActivity.class, new Intent());
        profile.findViewById(R.id.my_info_setting_signature_rely).performClick();
        // started returns the intent the profile launched. The same intent is used to build the
        // edit screen and later as the request when the result is delivered, so the profile sees
        // the request it made.
        Intent edit = started(profile);
        assertEquals(UserResetInfoActivity.class.getName(), edit.getComponent().getClassName());

        UserResetInfoActivity field = launch(UserResetInfoActivity.class, edit);
        ((EditText) field.findViewById(R.id.user_new_info_input)).setText("服务至上");
        field.findViewById(R.id.common_topbar_right_btn_bc).performClick();
        await(field::isFinishing);
        assertEquals("服务至上", server.store.first("users", "UserID", 1001).get("Signature").getAsString());

        // Activities built one by one are not linked, so receiveResult passes the edit screen's
        // result code and data to the profile, whose result handling updates the signature label.
        shadowOf(profile).receiveResult(edit, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
        assertEquals("服务至上", ((TextView) profile.findViewById(R.id.my_info_signature)).getText().toString());
    }
}
