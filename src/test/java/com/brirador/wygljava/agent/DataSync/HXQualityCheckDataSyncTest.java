/*
 * Drives the quality-check screens end to end with the test server. The first test downloads the
 * plans, opens a plan's point, checks it as passed with a photo and saves it locally. It then
 * starts data sync from the work tab's menu and checks that the server holds the point, a file row
 * linked to it by FileID, and that no local photo of the point is still marked not uploaded. The
 * second test changes a revise record's date on the server, downloads the review plans, passes the
 * review locally and syncs. It then checks that the server holds review status 1 and the review
 * date saved on the phone.
 */
package com.brirador.wygljava.agent.DataSync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.DataSyncActivity;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.quality.HXQualityCheckActivity;
import com.brirador.wygljava.activity.quality.HXQualityCheckDetailActivity;
import com.brirador.wygljava.activity.quality.HXQualityProjectCheckActivity;
import com.brirador.wygljava.activity.quality.QualityTestBase;
import com.brirador.wygljava.activity.qualityReCheck.HXQualityCheckReviewActivity;
import com.brirador.wygljava.activity.qualityReCheck.HXQualityCheckReviewDetailActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.WorkFragment;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Data sync (7745) of an HX quality point checked and saved on the phone with a photo: the sync
 * leaves the point and its photo on the server, the photo as the point's file group, and the local
 * photo uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HXQualityCheckDataSyncTest extends QualityTestBase {

    /**
     * The plan and review SQL helpers are singletons. Destroying them after each test makes the
     * next test's getInstance build a fresh helper on its own context.
     */
    @After
    public void tearDown() {
        Hx_B_QualityPlan_Sql.destroyInstance();
        Hx_B_QualityPlanReview_Sql.destroyInstance();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSavedPointGoesUpWithItsPhoto() throws Exception {
        Hx_B_QualityPlan_Sql sql = Hx_B_QualityPlan_Sql.getInstance(context);
        HXQualityCheckActivity list = start(HXQualityCheckActivity.class, new Intent()).get();
        // lnlDown starts the download. The wait needs both the two plans in the local table and
        // two data rows in the list, counted without the list's header and footer views.
        click(list.findViewById(R.id.lnlDown));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        await(() -> sql.getLocalCount(new ReturnCodeE()) == 2
                && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        // A fixed 720 by 4000 measure and layout makes the list create its row views; before
        // layout getChildCount returns 0 and the loop below would find nothing.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);
        // Taps the start area of the row whose text matches the wanted plan name.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (findText(rows.getChildAt(i), "消防通道检查") != null) click(rows.getChildAt(i).findViewById(R.id.startRL));
        }
        // The point is read before it is checked, so its Guid can find the same point locally and
        // on the server later.
        HX_B_QualityCheck_Detail point = sql.GetPlanDetailByQueryID(7002, new ReturnCodeE()).get(0);
        // The detail screen is started from the intent the list screen started for a result.
        HXQualityCheckDetailActivity detail = start(HXQualityCheckDetailActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).get();

        // the point is tapped, checked (passed) with a photo and saved on the phone
        ListView points = detail.findViewById(R.id.listview);
        // Taps the first point, which opens the check screen for it.
        points.performItemClick(null, 0, 0);
        HXQualityProjectCheckActivity check = start(HXQualityProjectCheckActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).get();
        ((CustomRadioGroup) check.findViewById(R.id.checkType)).setChecked(0);
        ((EditText) check.findViewById(R.id.edtContent)).setText("通道畅通");
        takePhoto(check, check.findViewById(R.id.gvPhotos));
        click(check.findViewById(R.id.btnSave));
        // IsChecked 1 confirms that the check was saved locally before any sync runs.
        assertEquals(1, sql.GetPlanDetailSignalByQueryID(point.Guid, new ReturnCodeE()).IsChecked);

        // 数据同步 tapped in the work tab
        MainActivity main = start(MainActivity.class, new Intent()).get();
        // Picks the WorkFragment out of the main screen's fragments, since its menu grid holds the
        // sync entry.
        WorkFragment work = (WorkFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WorkFragment).findFirst().get();
        // The menu grids fill in after the screen starts, so the test waits until the item with
        // MenuID "7745" exists before tapping it.
        await(() -> menuItem(work.getView().findViewById(R.id.lv_work), "7745") != null);
        click(menuItem(work.getView().findViewById(R.id.lv_work), "7745"));
        DataSyncActivity sync = start(DataSyncActivity.class, shadowOf(main).getNextStartedActivity()).get();
        Button button = sync.findViewById(R.id.btn_data_sync);
        click(button);
        // The sync button is disabled while the sync runs and is enabled again once it ends.
        await(button::isEnabled);
        // The first row of the task list shows this task's status text.
        TextView hxRow = (TextView) ((ViewGroup) sync.findViewById(R.id.lnl_data_sync_tasks)).getChildAt(0);
        assertEquals("品质检查：同步完成", hxRow.getText().toString());

        // The photo must be a file row for this table ID with kind 60, and its FileID must equal
        // the FileID the server stored on the point.
        JsonObject photo = server.store.first("files", "TableID", "60005");
        assertEquals("60", photo.get("FileKind").getAsString());
        assertEquals(photo.get("FileID").getAsLong(), server.store.first("hxDetails", "Guid", point.Guid).get("FileID").getAsLong());
        // An empty result means the point's photo has been marked uploaded locally.
        assertEquals(0, new B_Photo_Sql(context).GetByQuery(" and a.IsUpload=0 and a.Guid='" + point.Guid + "'", new ReturnCodeE()).size());
    }

    /** A review passed on the phone goes up with the date it was reviewed, not the rectification's. */
    @Test
    public void aSavedReviewGoesUpWithItsReviewDate() {
        // The server's rectification date is set first, so the review date checked at the end can
        // be told apart from it.
        JsonObject revised = new JsonObject();
        revised.addProperty("ReviseDate", "2026-12-17 10:00:00");
        server.store.update("hxRevises", "ID", 65001, revised);
        HXQualityCheckReviewActivity review = start(HXQualityCheckReviewActivity.class, new Intent()).get();
        click(review.findViewById(R.id.lnlDown));
        Hx_B_QualityPlanReview_Sql reviewSql = Hx_B_QualityPlanReview_Sql.getInstance(context);
        await(() -> reviewSql.GetPlanLocal(new ReturnCodeE()).size() == 1);
        HXQualityCheckReviewDetailActivity detail = start(HXQualityCheckReviewDetailActivity.class, new Intent().putExtra("ID", 65001)).get();
        ((CustomRadioGroup) detail.findViewById(R.id.reviewResult)).setChecked(0);
        click(detail.findViewById(R.id.btnSave));
        // The review date saved locally when the review was passed, formatted the way the server
        // store holds it.
        String reviewDate = DataUtils.getDateTimeFormatLong(reviewSql.GetRevisePlanByQueryID(65001, new ReturnCodeE()).ReviewDate);

        DataSyncActivity sync = start(DataSyncActivity.class, new Intent()).get();
        Button button = sync.findViewById(R.id.btn_data_sync);
        click(button);
        await(button::isEnabled);
        // Status 1 is the passed review sent up by the sync.
        assertEquals(1, server.store.first("hxRevises", "ID", 65001).get("ReviewStatus").getAsInt());
        assertEquals(reviewDate, server.store.first("hxRevises", "ID", 65001).get("ReviewDate").getAsString());
    }

    /** The item of the work tab's menu grids that stands for the menu, or null. */
    private static View menuItem(ViewGroup groups, String menuID) {
        // Child i of each grid is matched against adapter item i, which holds while a grid shows
        // its items from position 0.
        for (int g = 0; g < groups.getChildCount(); g++) {
            GridView grid = groups.getChildAt(g).findViewById(R.id.grid_work);
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (menuID.equals(((WorkMenuE) grid.getAdapter().getItem(i)).MenuID)) return grid.getChildAt(i);
            }
        }
        // Returns null while no grid holds the menu yet; the caller's await keeps polling until it
        // appears.
        return null;
    }
}
