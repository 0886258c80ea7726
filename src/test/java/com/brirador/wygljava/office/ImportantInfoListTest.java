/*
 * Drives the report list and its detail screen with the OfficeTestBase helpers. Each test launches
 * the list, waits for the server's rows to appear, acts on it, then checks the Intent the list
 * started. The first test hands that Intent straight to the detail screen, so what the detail
 * shows depends on the extras the list put in it.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.importantInfoReport.ImportantInfoDetailActivity;
import com.brirador.wygljava.activity.importantInfoReport.ImportantInfoListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Major-information reports (menu 7700C): the reports are listed; tapping one opens it with what
 * the server holds for it; 新增 opens the report form the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportantInfoListTest extends OfficeTestBase {

    @Test
    public void aListedReportOpens() throws Exception {
        ImportantInfoListActivity list = launch(ImportantInfoListActivity.class, new Intent());
        PullToRefreshListView rows = list.findViewById(R.id.lv_data);
        await(() -> listShows(rows, "1栋电梯困人事件"));
        // Position 1 rather than 0, because the pull-to-refresh list puts a header row at the top
        // of its inner ListView.
        rows.getRefreshableView().performItemClick(null, 1, 0);
        // started() also removes the Intent from the queue, so a second call would return the next
        // started screen.
        Intent open = started(list);
        assertEquals("7001", open.getStringExtra("ID"));

        ImportantInfoDetailActivity detail = launch(ImportantInfoDetailActivity.class, open);
        // The detail loads from the server after launch, so the test waits for the text to appear
        // in the whole window.
        await(() -> shows(detail.getWindow().getDecorView(), "安全事件"));
    }
    @Test
    public void addOpensTheServersReportForm() throws Exception {
        ImportantInfoListActivity list = launch(ImportantInfoListActivity.class, new Intent());
        await(() -> listShows(list.findViewById(R.id.lv_data), "1栋电梯困人事件"));
        tap(list.findViewById(R.id.lnlTopAdd));
        // The form's Intent is started only after a server reply, so the test waits for one to be
        // queued; calling started() sooner would return null.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent form = started(list);
        assertEquals("重大信息报告", form.getStringExtra("matterTitle"));
        // The URL is the failure message, so a failed check shows what was actually sent.
        assertTrue(form.getStringExtra("matterUrl"), form.getStringExtra("matterUrl").startsWith("/BPMSite/Forms/Post.aspx?pn=重大信息报告"));
    }
}
