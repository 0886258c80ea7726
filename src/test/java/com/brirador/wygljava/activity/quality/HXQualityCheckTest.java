/*
 * Runs the offline HX quality check end to end. The list screen's download button fills the local
 * Hx_B_QualityPlan_Sql store with two tasks. Screens built with Robolectric read and write that
 * store, and the upload button sends local changes to the server, whose store the tests then read.
 * Screens that would return a result are built from the intent their caller started, and their
 * answers are fed back with receiveResult, because Robolectric does not deliver them on its own.
 * Upload tests end by waiting for the success toast, so no reply lands in the next test.
 */
package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


/**
 * HX quality check (menu 7732) offline: the task list downloads today's tasks into the local store,
 * a task is started and a point checked on the phone, and the upload leaves the results on the
 * server, where a failed point that asks for rectification becomes a rectification for its reviser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HXQualityCheckTest extends QualityTestBase {
    /**
     * Every assertion about downloaded, started, checked or still-unuploaded local data reads
     * through this handle.
     */
    private Hx_B_QualityPlan_Sql sql;

    @Before
    public void setUp() {
        // getInstance returns a shared instance, so the screens' writes are visible through it.
        // context comes from the base class.
        sql = Hx_B_QualityPlan_Sql.getInstance(context);
    }

    @After
    public void tearDown() {
        // Dropping the singleton makes the next test get a new instance instead of this test's.
        Hx_B_QualityPlan_Sql.destroyInstance();
    }

    /** Downloads through the list screen's button and waits until the tasks are shown. */
    private HXQualityCheckActivity downloadTasks() {
        // An empty Intent is enough for the list screen. Idling the looper lets its setup finish
        // before the download button is tapped.
        HXQualityCheckActivity list = Robolectric.buildActivity(HXQualityCheckActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        // Both conditions are needed, because the store can hold the two tasks before the list has
        // reloaded to show them.
        await(() -> sql.getLocalCount(new ReturnCodeE()) == 2 && rows(list) == 2);
        return list;
    }

    @Test
    public void downloadStartAndUploadACheck() {
        HXQualityCheckActivity list = downloadTasks();
        assertNotNull(findText(list.getWindow().getDecorView(), "大堂环境检查"));
        // Task 7001 arrives with four check points. The added-point test later expects five.
        assertEquals(4, sql.GetPlanDetailByQueryID(7001, new ReturnCodeE()).size());

        // 开始检查 on the row of task 7001 opens its detail screen
        ListView rowsView = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // rowOf lays the list out first, because before that the ListView has no child row views
        // to search.
        View row = rowOf(rowsView, "大堂环境检查");
        row.findViewById(R.id.startRL).performClick();
        ShadowLooper.idleMainLooper();
        // startRL starts the detail screen for a result. Only its intent is checked: the target
        // class and the task ID in the "ID" extra.
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(HXQualityCheckDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7001, detail.getIntExtra("ID", 0));
        HX_B_QualityCheck local = sql.GetPlanByQueryID(7001, new ReturnCodeE());
        // Starting sets the local task's IsChecked to 2, and the upload below must carry that
        // value to the server's hxTasks record.
        assertEquals(2, local.IsChecked);

        // the started task is uploaded; the server then holds its state and start time
        list.findViewById(R.id.lnlUp).performClick();
        // The task's CheckStart appearing on the server shows the upload reached it. IsChecked is
        // then read from the same record.
        await(() -> server.store.first("hxTasks", "ID", 7001).get("CheckStart") != null);
        JsonObject task = server.store.first("hxTasks", "ID", 7001);
        assertEquals(2, task.get("IsChecked").getAsInt());
        awaitUploaded();
        // Once the success toast has shown, no local record is left waiting for upload.
        assertEquals(0, sql.getUploadCount(new ReturnCodeE()));
    }

    /**
     * Native graphics mode applies only here; this is the one test that takes a photo with
     * takePhoto.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void failedPointWithRectificationIsSavedAndReachesTheReviser() throws Exception {
        HXQualityCheckActivity list = downloadTasks();
        ListView rowsView = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        rowOf(rowsView, "消防通道检查").findViewById(R.id.startRL).performClick();
        ShadowLooper.idleMainLooper();
        // The first point of task 7002, read from the store after the start. Its Guid and ItemID
        // are what the check screen is given.
        HX_B_QualityCheck_Detail point = sql.GetPlanDetailByQueryID(7002, new ReturnCodeE()).get(0);

        Intent intent = new Intent().putExtra("detailGuid", point.Guid).putExtra("planID", 7002)
                .putExtra("CheckContentID", point.ItemID);
        // The check screen is built directly with the point's Guid, plan ID 7002 and the point's
        // ItemID as CheckContentID. The looper is idled so it loads the point before its fields
        // are set.
        HXQualityProjectCheckActivity check = Robolectric.buildActivity(HXQualityProjectCheckActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((CustomRadioGroup) check.findViewById(R.id.checkType)).setChecked(1);
        ((CustomRadioGroup) check.findViewById(R.id.isNeedChange)).setChecked(0);
        ((EditText) check.findViewById(R.id.edtContent)).setText("通道内堆放纸箱");
        // User 1002 goes into reCheckPeople and user 1001 into changePeople. The saved point must
        // carry 1001 as ReviseUserID.
        pickUser(check, R.id.reCheckPeople, 1002, "王芳");
        pickUser(check, R.id.changePeople, 1001, "张伟");
        takePhoto(check, check.findViewById(R.id.gvPhotos));
        check.findViewById(R.id.btnSave).performClick();
        // Saving writes to the local store. For example, option 1 of checkType is saved as IsPass
        // 0, option 0 of isNeedChange as IsRevise 1, and the remark as CheckRemark.
        ShadowLooper.idleMainLooper();

        HX_B_QualityCheck_Detail saved = sql.GetPlanDetailSignalByQueryID(point.Guid, new ReturnCodeE());
        assertEquals(1, saved.IsChecked);
        assertEquals(0, saved.IsPass);
        assertEquals(1, saved.IsRevise);
        assertEquals(1001, saved.ReviseUserID);
        assertEquals("通道内堆放纸箱", saved.CheckRemark);

        // finish the task (its only point is checked) and upload: the server makes a rectification
        rowOf(rowsView, "消防通道检查").findViewById(R.id.finishRL).performClick();
        ShadowLooper.idleMainLooper();
        // finishRL asks for confirmation. After confirmDialog, the task's IsChecked goes from 2,
        // set on start, to 1.
        confirmDialog();
        assertEquals(1, sql.GetPlanByQueryID(7002, new ReturnCodeE()).IsChecked);
        // 发起整改 on the finished task (已检查任务, before its upload): the failed point is chosen and marked for rectification
        click(list.findViewById(R.id.txvTopTitle));
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("clickPostion", 1));
        await(() -> rows(list) == 1);
        rowOf(rowsView, "消防通道检查").findViewById(R.id.changeRL).performClick();
        HXQualityChangeActivity change = start(HXQualityChangeActivity.class, shadowOf(list).getNextStartedActivity()).get();
        // rowShowing builds every adapter row, so the failed point is found by its remark even if
        // it is off screen. img_check selects it, and btnOK stores IsImprove 1 locally.
        View row = rowShowing(change.findViewById(R.id.listview), "通道内堆放纸箱");
        click(row.findViewById(R.id.img_check));
        click(change.findViewById(R.id.btnOK));
        assertEquals(1, sql.GetPlanDetailSignalByQueryID(point.Guid, new ReturnCodeE()).IsImprove);
        list.findViewById(R.id.lnlUp).performClick();
        // The upload must produce an hxRevises record under the point's Guid that carries the
        // rectifier and the remark.
        await(() -> server.store.first("hxRevises", "Guid", point.Guid) != null);
        JsonObject revise = server.store.first("hxRevises", "Guid", point.Guid);
        assertEquals(1001, revise.get("ReviseUserID").getAsInt());
        assertEquals("通道内堆放纸箱", revise.get("CheckRemark").getAsString());
        assertEquals(1, server.store.first("hxTasks", "ID", 7002).get("IsChecked").getAsInt());
        awaitUploaded();
        // the point's photo is on the server, as the point's file group
        JsonObject photo = server.store.first("files", "TableID", "60005");
        assertEquals("60", photo.get("FileKind").getAsString());
        assertEquals(photo.get("FileID").getAsLong(), server.store.first("hxDetails", "Guid", point.Guid).get("FileID").getAsLong());
    }

    @Test
    public void newPointIsCreatedFoundAndAddedToTheCheck() {
        HXQualityCheckActivity list = downloadTasks();
        ListView rowsView = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        rowOf(rowsView, "大堂环境检查").findViewById(R.id.startRL).performClick();
        ShadowLooper.idleMainLooper();
        HXQualityCheckDetailActivity detail = Robolectric.buildActivity(HXQualityCheckDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();

        // 添加检查点: type 公共区域, a new point typed in the dialog
        detail.findViewById(R.id.bottom_LL).performClick();
        // bottom_LL starts the add-point screen for a result. This intent is kept so the add
        // screen's answer can be delivered to the detail screen at the end.
        Intent toAdd = shadowOf(detail).getNextStartedActivityForResult().intent;
        HxQualityAddPointActivity add = Robolectric.buildActivity(HxQualityAddPointActivity.class, toAdd).setup().get();
        ListView types = add.findViewById(R.id.leftListView);
        // Three types must load before position 1 is tapped. Tapping it loads that type's points
        // and reveals the create entry that is awaited next.
        await(() -> types.getAdapter().getCount() == 3);
        types.performItemClick(null, 1, 0);
        ListView points = add.findViewById(R.id.rightListView);
        await(() -> add.findViewById(R.id.ll_create_check_point).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.ll_create_check_point).performClick();
        Intent toDialog = shadowOf(add).getNextStartedActivityForResult().intent;
        // The add-point dialog is an activity. Its typed name comes back through receiveResult,
        // after which the right-hand list must hold exactly one point.
        HxAddPointDialog dialog = Robolectric.buildActivity(HxAddPointDialog.class, toDialog).setup().get();
        ((EditText) dialog.findViewById(R.id.edtContent)).setText("三号楼大堂");
        dialog.findViewById(R.id.btnSave).performClick();
        shadowOf(add).receiveResult(toDialog, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        await(() -> points.getAdapter().getCount() == 1);
        // the new point is found by keyword on the search screen and selected there
        add.findViewById(R.id.search_content).performClick();
        Intent toSearch = shadowOf(add).getNextStartedActivityForResult().intent;
        HxQualityAddPointSearchActivity search = Robolectric.buildActivity(HxQualityAddPointSearchActivity.class, toSearch).setup().get();
        EditText keyword = search.findViewById(R.id.search_content);
        keyword.setText("三号");
        // onEditorAction with IME_ACTION_SEARCH runs the search the way the keyboard's search key
        // does. The keyword 三号 must match exactly one point, the new one.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.listview);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        search.findViewById(R.id.btnSave).performClick();
        // The search result goes back to the add screen. btnOK and the confirm dialog then
        // complete the addition, and the add screen's result is handed to the detail screen.
        shadowOf(add).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        add.findViewById(R.id.btnOK).performClick();
        ShadowLooper.idleMainLooper();
        confirmDialog();
        shadowOf(detail).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        List<HX_B_QualityCheck_Detail> details = sql.GetPlanDetailByQueryID(7001, new ReturnCodeE());
        // Four downloaded points plus the new one. Exactly one point must have the typed name,
        // CheckContentID 8001 and mobileAdd 1.
        assertEquals(5, details.size());
        assertEquals(1, details.stream().filter(d -> "三号楼大堂".equals(d.PointName) && d.CheckContentID == 8001 && d.mobileAdd == 1).count());

        // the added point is tapped, checked as passed and uploaded with its task
        ListView pointRows = detail.findViewById(R.id.listview);
        // Rows are built from the adapter rather than taken from the screen, so the new point is
        // found whether or not it is laid out. Each matching position is tapped.
        for (int i = 0; i < pointRows.getAdapter().getCount(); i++) {
            if (findText(pointRows.getAdapter().getView(i, null, pointRows), "三号楼大堂") != null) {
                pointRows.performItemClick(null, i, 0);
            }
        }
        Intent toCheck = shadowOf(detail).getNextStartedActivityForResult().intent;
        HXQualityProjectCheckActivity check = start(HXQualityProjectCheckActivity.class, toCheck).get();
        ((EditText) check.findViewById(R.id.edtContent)).setText("地面干净");
        click(check.findViewById(R.id.btnSave));
        // The check screen's result goes back to the detail screen before the store is read.
        shadowOf(detail).receiveResult(toCheck, 22, shadowOf(check).getResultIntent());
        // The new point is the one with mobileAdd 1 in task 7001, and its Guid is taken from
        // there.
        String guid = sql.GetPlanDetailByQueryID(7001, new ReturnCodeE()).stream().filter(d -> d.mobileAdd == 1).findFirst().get().Guid;
        assertEquals(1, sql.GetPlanDetailSignalByQueryID(guid, new ReturnCodeE()).IsChecked);
        list.findViewById(R.id.lnlUp).performClick();
        // Waits until the server has an hxDetails record under the new point's Guid, then checks
        // that the record carries the typed remark.
        await(() -> server.store.first("hxDetails", "Guid", guid) != null);
        assertEquals("地面干净", server.store.first("hxDetails", "Guid", guid).get("CheckRemark").getAsString());
        awaitUploaded();
    }

    /**
     * Taps a user field and answers the picker it starts for a result with UserID and UserName
     * extras. The looper runs after each step, so the click handler and then the result handler
     * have finished before the next field.
     */
    private static void pickUser(Activity activity, int viewId, int userId, String name) {
        activity.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("UserID", userId).putExtra("UserName", name));
        ShadowLooper.idleMainLooper();
    }


    /** Waits for the upload's own end on the screen, so no late reply reaches the next test. */
    private static void awaitUploaded() {
        // Compared exactly with the latest toast, so a toast shown after 上传成功 would hide it and
        // the wait would time out.
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int rows(HXQualityCheckActivity list) {
        ListView view = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // The adapter of a ListView that has headers or footers counts them too. For example, a
        // count of 3 with one header and no footer gives 2 rows. No adapter yet counts as 0.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    private static View rowOf(ListView view, String text) {
        // Lays the list out at 720 by 4000 pixels so rows exist as child views. Only rows that fit
        // inside that height can be found, and a miss fails the test.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (findText(view.getChildAt(i), text) != null) return view.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }


}
