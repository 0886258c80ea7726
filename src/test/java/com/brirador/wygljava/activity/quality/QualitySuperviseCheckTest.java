/*
 * Walks a supervision task from the grid home to the test server using Hx_B_QualityPlan_Sql. The
 * first grid entry opens QualitySuperviseCheckActivity, whose down button stores task 7101 and its
 * one point detail. The row's start control marks the task as started locally and opens
 * QualitySuperviseCheckDetailActivity, and the point gets a photo on
 * QualitySuperviseProjectCheckActivity. The list's up button then sends the task, the point detail
 * and the photo. The test builds each started intent into a screen and hands results back with
 * receiveResult, using result code 22 for the point check.
 */
package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseCheckActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseCheckDetailActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseMainActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseProjectCheckActivity;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Quality supervision (menu 7732B): from its home the task list downloads the supervision task,
 * the task is started (its detail opens), its point checked with a photo, and the upload leaves its
 * state and the point's photo on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualitySuperviseCheckTest extends QualityTestBase {

    @After
    public void closeStore() {
        Hx_B_QualityPlan_Sql.destroyInstance();
    }

    /**
     * Native graphics mode gives this test real bitmap rendering, which the photo step works with.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadStartAndUploadASupervision() throws Exception {
        QualitySuperviseMainActivity home = start(QualitySuperviseMainActivity.class, new Intent()).get();
        ((android.widget.GridView) home.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // Entry 0 of the grid must lead to the supervision task list.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(QualitySuperviseCheckActivity.class.getName(), open.getComponent().getClassName());

        QualitySuperviseCheckActivity list = start(QualitySuperviseCheckActivity.class, open).get();
        Hx_B_QualityPlan_Sql sql = Hx_B_QualityPlan_Sql.getInstance(context);
        click(list.findViewById(R.id.lnlDown));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // With header or footer views present, the ListView adapter counts them too, so they are
        // subtracted; the 1 that remains is the task row.
        await(() -> sql.getSuperviseLocalCount(new ReturnCodeE()) == 1 && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        // The downloaded task 7101 must carry exactly one point detail.
        assertEquals(1, sql.GetSupervisePlanDetailByQueryID(7101, new ReturnCodeE()).size());

        // The list is measured and laid out at 720 by 4000 by hand so that it creates child views;
        // without a layout, getChildCount() is 0 and no row could be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Scans the laid-out children for the one showing the task name; if none matches, row
            // stays null.
            if (findText(rows.getChildAt(i), "园区巡查") != null) row = rows.getChildAt(i);
        }
        // The start control opens the task detail for a result.
        click(row.findViewById(R.id.startRL));
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(QualitySuperviseCheckDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Right after the start click, the local task must have IsChecked 2, the same value later
        // checked on the server.
        assertEquals(2, sql.GetSupervisePlanByQueryID(7101, new ReturnCodeE()).IsChecked);

        // its point is checked with a photo
        QualitySuperviseCheckDetailActivity points = start(QualitySuperviseCheckDetailActivity.class, detail).get();
        ((ListView) points.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Point row 0 opens the project check screen for a result.
        Intent toCheck = shadowOf(points).getNextStartedActivityForResult().intent;
        QualitySuperviseProjectCheckActivity check = start(QualitySuperviseProjectCheckActivity.class, toCheck).get();
        // A photo is added to the check screen's photo grid before saving.
        takePhoto(check, check.findViewById(R.id.gvPhotos));
        click(check.findViewById(R.id.btnSave));
        // The check screen's result is delivered to the detail with the intent that started it and
        // code 22, as the system would on returning.
        shadowOf(points).receiveResult(toCheck, 22, shadowOf(check).getResultIntent());

        click(list.findViewById(R.id.lnlUp));
        // CheckStart appearing on server task 7101 shows the task upload arrived, and IsChecked
        // must arrive as 2.
        await(() -> server.store.first("hxTasks", "ID", 7101).has("CheckStart"));
        assertEquals(2, server.store.first("hxTasks", "ID", 7101).get("IsChecked").getAsInt());
        // A local upload count of 0 means nothing from this task is still waiting to be sent.
        await(() -> sql.getSuperviseUploadCount(new ReturnCodeE()) == 0);
        // the photo is the point's file group on the server (617112 after the upload)
        await(() -> server.store.first("hxDetails", "Guid", "hx-60006").get("FileID").getAsLong() != 0);
        assertEquals(server.store.first("files", "TableID", "60006").get("FileID").getAsLong(),
                server.store.first("hxDetails", "Guid", "hx-60006").get("FileID").getAsLong());
    }

}
