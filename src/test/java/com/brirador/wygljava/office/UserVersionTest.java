/*
 * Puts a feature text with the upgrade lead into the server's first versions row, creates
 * MainActivity so that it is running, then opens the version screen. The screen must show only the
 * text after the lead, and the app's version after "版本号：". The main activity's controller is
 * destroyed in finally so that it does not outlive the test.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.my.UserVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Version notes (opened from About while MainActivity runs): the app's version is shown with the
 * notes the server holds for it, without the "存在新版本…请升级！" lead.
 */
@RunWith(RobolectricTestRunner.class)
public class UserVersionTest extends OfficeTestBase {

    @Test
    public void showsTheNotesOfTheCurrentVersion() throws Exception {
        // The lead runs up to the space; the notes view is expected to drop it and keep only the
        // text after it.
        server.store.table("versions").get(0).addProperty("VersionFeature", "存在新版本3.3.20220322请升级！ 新增移动审计");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        try {
            UserVersionActivity screen = launch(UserVersionActivity.class, new Intent());
            TextView notes = screen.findViewById(R.id.version_feature);
            // The notes come from a server reply, so the check waits for them instead of reading
            // the view at once.
            await(() -> notes.getText().toString().equals("新增移动审计"));
            assertEquals("版本号：3.3.20220322", ((TextView) screen.findViewById(R.id.version)).getText().toString());
        } finally {
            main.destroy();
        }
    }
}
