/*
 * Drives DepartmentSelectActivity with a pick required (IsAllowNoChoice false). The first test
 * taps the top department and waits for its children. It then swaps the screen's mHttpTask for one
 * that forwards every callback to the screen and counts finished replies. It taps a child, waits
 * for one reply, confirms, and reads the id and name path from the result intent. The second test
 * changes the departments table, turns on isShowDepartmentAssigned, and checks which row stays
 * visible.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Department picker (as FamilyReportListActivity opens it): drill from the top department into its
 * children, pick one that has none, confirm; the pick and its path come back.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentSelectTest extends OfficeTestBase {

    @Test
    public void drillDownPickAndConfirm() throws Exception {
        DepartmentSelectActivity screen = launch(DepartmentSelectActivity.class,
                new Intent().putExtra("IsAllowNoChoice", false));
        ListView list = screen.findViewById(R.id.lsvDepartment);
        await(() -> listShows(list, "物业服务中心"));

        // Rows are tapped through the rllItem view of an adapter-built row, not through
        // performItemClick.
        tapRow(list, 0);
        await(() -> listShows(list, "工程部"));
        AtomicInteger replies = new AtomicInteger();
        // The replacement forwards success, failure and finish to the screen unchanged; its one
        // addition is the counter, which tells the test when the child tap's request is done.
        screen.mHttpTask = new HttpTask(screen, new HttpTask.HttpTaskImplements() {
            public void onHttpSuccess(BaseResponseData data, String code) { screen.onHttpSuccess(data, code); }
            public void onHttpFailure(BaseResponseData data, String code) { screen.onHttpFailure(data, code); }
            public void onHttpFinish() { screen.onHttpFinish(); replies.incrementAndGet(); }
        });
        tapRow(list, 1);
        // Confirming before this reply finished could return a result built from data that has not
        // arrived yet, so the test waits for the first finish callback.
        await(() -> replies.get() == 1);

        tap(screen.findViewById(R.id.common_topbar_right_btn_bc));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The picked department's id comes back as the string "12", and the path joins names from
        // the top department down with " > ".
        assertEquals("12", result.getStringExtra(DepartmentSelectActivity.EXTRA_RESULT_DEPARTMENT_ID));
        assertEquals("物业服务中心 > 工程部", result.getStringExtra("DepartmentNamePath"));
    }

    /** With only the assigned departments shown, one whose chain holds no assigned id (just a 1 inside "10") is hidden. */
    @Test
    public void assignedFilterHidesOtherDepartments() throws Exception {
        JsonObject chain = new JsonObject();
        // Department 10's chain becomes the single entry "10"; the only 1 in it is a character
        // inside 10.
        chain.addProperty("AncestorID", "10");
        server.store.update("departments", "DepartmentID", 10, chain);
        JsonObject under = new JsonObject();
        under.addProperty("DepartmentID", 20);
        under.addProperty("DepartmentName", "城市公司");
        under.addProperty("ParentID", 0);
        // Department 20's chain lists 1 as a whole entry before the separator, the case that
        // should keep its row visible.
        under.addProperty("AncestorID", "1|20");
        server.store.insert("departments", "DepartmentID", under);
        DepartmentSelectActivity screen = launch(DepartmentSelectActivity.class,
                new Intent().putExtra("IsAllowNoChoice", false).putExtra("isShowDepartmentAssigned", true));
        ListView list = screen.findViewById(R.id.lsvDepartment);
        // Waiting for the inserted department means the list holds both rows before they are
        // checked.
        await(() -> listShows(list, "城市公司"));

        // Hidden departments stay in the adapter with their rllItem set to GONE; the checks take
        // row 0 as department 10 and row 1 as department 20.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.rllItem).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.rllItem).getVisibility());
    }

    /**
     * Builds a fresh row view for the position and taps its rllItem, so the click reaches whatever
     * listener getView attaches there.
     */
    private static void tapRow(ListView list, int position) {
        tap(list.getAdapter().getView(position, null, list).findViewById(R.id.rllItem));
    }
}
