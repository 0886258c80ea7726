/*
 * Opens the daily report the way the main screen does: it calls MainActivity.gotoWorkDetail with a
 * WorkMenuE for menu 7700A and launches whatever that starts. A save with empty content must show
 * a toast and keep the screen open. A save with content must finish the screen and leave a
 * workRecords row holding the content, user 1001 and a yyyy-MM-dd date.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.dailyReport.dailyReportActivity;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The daily report (menu 7700A): empty content is refused; the day's content is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest extends OfficeTestBase {

    @Test
    public void todaysWorkIsSubmitted() throws Exception {
        // Only create() is run; the activity is used just to turn the menu into a started intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        WorkMenuE menu = new WorkMenuE();
        menu.MenuID = "7700A";
        menu.MenuName = "日报";
        main.gotoWorkDetail(menu);
        // The launched intent is the one gotoWorkDetail produced, so the menu routing is tested
        // along with the form.
        dailyReportActivity report = launch(dailyReportActivity.class, started(main));

        tap(report.findViewById(R.id.btnSave));
        assertEquals("请填写工作内容", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        ((EditText) report.findViewById(R.id.edtContent)).setText("巡查1栋消防通道");
        tap(report.findViewById(R.id.btnSave));
        await(report::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The first row of workRecords is read, so the assertions rely on this save having
        // produced it.
        JsonObject record = server.store.table("workRecords").get(0);
        assertEquals("巡查1栋消防通道", record.get("RecordContent").getAsString());
        assertEquals("1001", record.get("UserID").getAsString());
        // The date is checked by its shape only, four digits, dash, two, dash, two, since its
        // value depends on the day the test runs.
        assertTrue(record.get("RecordDate").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
