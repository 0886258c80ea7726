/*
 * Launches the main screen, switches to the 我 tab, and checks the use-day record the server keeps
 * for user 1001.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Store;

/** The 我 tab reports the day the user uses the app (9008): the server keeps one record a day. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends OfficeTestBase {

    @Test
    public void myTabRecordsTheDayOfUse() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.bottombtn_my));
        // Uses the same yyyy-MM-dd form as the stored UseDate.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The report is sent asynchronously, so the test waits for the record before reading it.
        await(() -> server.store.first("accountUseDays", "UserID", 1001) != null);
        assertEquals(today, Store.str(server.store.first("accountUseDays", "UserID", 1001), "UseDate"));
    }
}
