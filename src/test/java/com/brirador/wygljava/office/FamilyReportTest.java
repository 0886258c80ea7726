/*
 * Checks both sources of the declaration list and its sort menu. The first test waits for a server
 * declaration (已申报) and saves a blank TYPE 1 declaration as a draft. It reads the draft back
 * through FamilyReportAbout_Sql and sees it listed as 暂存 by a fresh list screen. It then reopens
 * the draft by GUID and submits it. Afterwards user 1001 must have two declarations on the server
 * and the local draft list must be empty. The second test reads the first data row, past any
 * headers, before and after picking 倒序 from the sort popup.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.familyRelationsReport.FamilyReportDetailActivity;
import com.brirador.wygljava.activity.familyRelationsReport.FamilyReportListActivity;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout_Sql;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyReportListInfoE;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Family-relations declarations (menu 7700H): the list shows the declarations on the server and the
 * drafts kept on the device; a draft is stored locally, then submitted to the server and dropped;
 * 倒序 lists the newest declaration first.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyReportTest extends OfficeTestBase {

    @Test
    public void draftIsKeptThenSubmitted() throws Exception {
        FamilyReportListActivity list = launch(FamilyReportListActivity.class, new Intent());
        View rows = list.findViewById(R.id.lv_data);
        await(() -> listShows(rows, "已申报"));

        FamilyReportDetailActivity draft = launch(FamilyReportDetailActivity.class, new Intent().putExtra("TYPE", 1));
        // txvStore saves and closes the screen without any server wait, so the draft can be read
        // right after.
        draft.findViewById(R.id.txvStore).performClick();
        assertTrue(draft.isFinishing());
        List<FamilyReportListInfoE> drafts = new FamilyReportAbout_Sql(RuntimeEnvironment.getApplication()).readList();
        // Exactly one draft means the device store held no other drafts in this test.
        assertEquals(1, drafts.size());

        // A new list screen is launched instead of refreshing the first one, so the draft must be
        // picked up when the list is built.
        FamilyReportListActivity again = launch(FamilyReportListActivity.class, new Intent());
        await(() -> listShows(again.findViewById(R.id.lv_data), "暂存"));

        FamilyReportDetailActivity submit = launch(FamilyReportDetailActivity.class,
                new Intent().putExtra("TYPE", 1).putExtra("GUID", drafts.get(0).GUID));
        submit.findViewById(R.id.txvSubmit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(submit::isFinishing);
        List<JsonObject> reports = server.store.find("familyReports", r -> r.get("CreateUserID").getAsLong() == 1001);
        assertEquals(2, reports.size());
        // After a successful submit the draft is gone from the device store.
        assertTrue(new FamilyReportAbout_Sql(RuntimeEnvironment.getApplication()).readList().isEmpty());
    }
    @Test
    public void newestFirstOrderListsTheLatestDeclarationFirst() throws Exception {
        FamilyReportListActivity list = launch(FamilyReportListActivity.class, new Intent());
        // The PullToRefreshListView wraps a ListView; rows and headers are read from that inner
        // view.
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lv_data)).getRefreshableView();
        await(() -> listShows(rows, "王芳") && listShows(rows, "张伟"));
        // getHeaderViewsCount skips the header rows, so this position is the first declaration,
        // which in the default order is 张伟's.
        assertTrue(shows(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows), "张伟"));

        tap(list.findViewById(R.id.ctb_sort));
        // The sort choices sit in a popup window rather than a dialog, so the latest popup's
        // content view is searched for lsvLeft.
        ListView orders = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lsvLeft);
        orders.performItemClick(null, 2, 0); // 倒序
        // The same first position must now show 王芳, which shows the order flipped.
        await(() -> shows(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows), "王芳"));
    }
}
