/*
 * Drives equipment maintenance, building maintenance and spot-check screens under Robolectric
 * against the test server. Each test downloads tasks, records results locally through the detail
 * screens, uploads them and checks the server's stored records. Detail screens are built from the
 * intent their list launched, and their results go back with receiveResult before the list
 * uploads. The local table is read through B_MaintainPlan_Sql, both to wait for a download to land
 * and, in one test, to edit a plan directly. recordFirstTask repeats the open, record and return
 * steps for one task.
 */
package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanDetail;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanList;
import com.brirador.wygljava.activity.equipBuild.EquipBuildMaintainPlanList;
import com.brirador.wygljava.activity.equipBuild.EquipBuildMaintainRecheckList;
import com.brirador.wygljava.activity.equip.EquipMaintainRecheckDetail;
import com.brirador.wygljava.activity.equip.EquipMaintainRecheckList;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.application.GlobalApplication;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Equipment maintenance (menu 7723) and maintenance spot checks (menu 7723A): download, record
 * locally, upload; the server then holds the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class MaintenanceTest extends EquipTestBase {

    /** Two tasks recorded go up one a page; the upload ends with 上传成功 and nothing left pending. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tab cursor is decoded as a bitmap
    public void maintenanceTaskDoneAndUploaded() {
        // Adds plan 1003, owned by user 1001 and holding one unchecked item, to the server before
        // the download. Together with plan 1001 from the fixture, the local table then holds two
        // plans.
        server.store.insert("eqMaintainPlans", "ID", JsonParser.parseString("{\"ID\":1003,\"EquipID\":701,\"EquipName\":\"1号生活水泵\","
                + "\"PlanName\":\"水泵周保养\",\"Status\":\"1\",\"FinishStatus\":\"0\",\"ChargeUserID\":1001,\"HouseID\":101,"
                + "\"BeginDate\":\"2024-01-06 08:00:00\",\"ItemList\":[{\"ID\":1104,\"MaintainPlanID\":1003,\"ItemName\":\"检查运行噪声\","
                + "\"ItemOrderID\":1,\"IsChecked\":0}],\"MaterialList\":[]}").getAsJsonObject());
        EquipMaintainPlanList list = Robolectric.buildActivity(EquipMaintainPlanList.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        B_MaintainPlan_Sql sql = new B_MaintainPlan_Sql(list);
        await(() -> sql.getByQuery(new GetListByQueryE(""), new ReturnCodeE()).size() == 2);
        // Both calls open row 0. The assertions below show the first call recorded plan 1001 and
        // the second plan 1003, so a finished task no longer sits in row 0.
        recordFirstTask(list, "已加注润滑脂");
        recordFirstTask(list, "运行平稳");

        list.findViewById(R.id.lnlUp).performClick();
        // The upload sends one task per page and ends with the success toast, so the test waits
        // for that toast.
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Status "2" and IsChecked 2 on the second item show the recorded results reached the
        // server.
        assertEquals("2", server.store.first("eqMaintainPlans", "ID", 1001).get("Status").getAsString());
        assertEquals("已加注润滑脂", server.store.first("eqMaintainPlans", "ID", 1001).get("MaintainContent").getAsString());
        assertEquals(2, server.store.first("eqMaintainPlans", "ID", 1001).getAsJsonArray("ItemList").get(1).getAsJsonObject().get("IsChecked").getAsInt());
        assertEquals("运行平稳", server.store.first("eqMaintainPlans", "ID", 1003).get("MaintainContent").getAsString());
        // A new list reads the local state again, and its empty pending count shows nothing is
        // left to upload.
        EquipMaintainPlanList again = Robolectric.buildActivity(EquipMaintainPlanList.class, new Intent()).setup().get();
        assertEquals("", text(again.getWindow().getDecorView(), R.id.txvUpCount)); // no pending badge
    }

    /** Opens the list's first task, marks every item done, types the content, finishes and returns to the list. */
    private static void recordFirstTask(EquipMaintainPlanList list, String content) {
        ListView rows = list.findViewById(R.id.lsvMaintain);
        // The row must hold a downloaded plan before it is clicked.
        await(() -> rows.getAdapter().getItem(0) instanceof MaintainPlanE);
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        EquipMaintainPlanDetail detail = Robolectric.buildActivity(EquipMaintainPlanDetail.class, open).setup().get();
        ListView items = detail.findViewById(R.id.lsvItem);
        await(() -> items.getAdapter() != null); // the items are shown once the mode reply (9904) is in
        // Builds a fresh view for each item and clicks its OK button. The loop bound is read from
        // the adapter, so it covers however many items the task has.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            ((RadioButton) items.getAdapter().getView(i, null, items).findViewById(R.id.rdoOK)).performClick();
        }
        ((EditText) detail.findViewById(R.id.txtMaintainContent)).setText(content);
        detail.findViewById(R.id.lnlFinish).performClick();
        // The latest toast is the assertion message, so a refused finish shows why it failed.
        assertTrue(ShadowToast.getTextOfLatestToast(), detail.isFinishing());
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    /** An abnormal finish refused for want of content goes through once the content is typed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void abnormalFinishSentAgainAfterTypingContent() throws InterruptedException {
        EquipMaintainPlanList list = Robolectric.buildActivity(EquipMaintainPlanList.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        ListView rows = list.findViewById(R.id.lsvMaintain);
        await(() -> rows.getAdapter().getItem(0) instanceof MaintainPlanE);
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        EquipMaintainPlanDetail detail = Robolectric.buildActivity(EquipMaintainPlanDetail.class, open).setup().get();
        await(() -> ((ListView) detail.findViewById(R.id.lsvItem)).getAdapter() != null);
        // An abnormal finish with no content is refused and the screen stays open.
        detail.findViewById(R.id.lnlUnusualFinish).performClick();
        assertEquals("请输入维护记录！", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.txtMaintainContent)).setText("停水未保养");
        Thread.sleep(1100); // the button ignores a second tap within a second
        detail.findViewById(R.id.lnlUnusualFinish).performClick();
        // After the wait, the second tap carries the typed content and closes the screen.
        assertTrue(ShadowToast.getTextOfLatestToast(), detail.isFinishing());
    }

    /** A scanned code whose first field is not an equipment number is refused with a toast on each maintenance list. */
    @Test
    public void foreignCodeScannedOnTheListsIsRefused() {
        // The same check runs on all four list screens.
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(EquipMaintainPlanList.class,
                EquipMaintainRecheckList.class, EquipBuildMaintainPlanList.class, EquipBuildMaintainRecheckList.class)) {
            android.app.Activity list = Robolectric.buildActivity(screen, new Intent()).setup().get();
            list.findViewById(R.id.lnlTopRightAdd).performClick();
            Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
            // The scan is answered with RESULT_OK and a four-part code split by ∝. The screen's
            // class name goes into the failure message to show which list did not refuse it.
            shadowOf(list).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("result", "A7∝泵∝1栋∝水泵"));
            assertEquals(screen.getSimpleName(), "二维码格式不正确:A7∝泵∝1栋∝水泵", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Building facilities (menu 7726B) use the same tasks; their photos go up under file kind 9001. */
    @Test
    public void buildingMaintenanceUploads() {
        EquipBuildMaintainPlanList list = Robolectric.buildActivity(EquipBuildMaintainPlanList.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        B_MaintainPlan_Sql sql = new B_MaintainPlan_Sql(list);
        await(() -> sql.getByQuery(new GetListByQueryE(""), new ReturnCodeE()).size() == 1);
        // The text " and ID=1001" is added to the local query, and it picks plan 1001.
        MaintainPlanE plan = sql.getByQuery(new GetListByQueryE(" and ID=1001"), new ReturnCodeE()).get(0);
        // The plan is marked as an abnormal finish with empty item and material lists. IsUpload 0
        // marks it pending, and a Save code above 0 means it was stored.
        plan.ItemList = new java.util.ArrayList<>();
        plan.MaterialList = new java.util.ArrayList<>();
        plan.Status = "2";
        plan.FinishStatus = "2";
        plan.UnusualFinishReason = "停电未保养";
        plan.IsUpload = 0;
        assertTrue(sql.Save(plan).Code > 0);

        // The upload is asynchronous, so the test waits for the success toast before reading the
        // server.
        list.findViewById(R.id.lnlUp).performClick();
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("停电未保养", server.store.first("eqMaintainPlans", "ID", 1001).get("UnusualFinishReason").getAsString());
        EquipBuildMaintainPlanList again = Robolectric.buildActivity(EquipBuildMaintainPlanList.class, new Intent()).setup().get();
        assertEquals("", text(again.getWindow().getDecorView(), R.id.txvUpCount)); // no pending badge
        // A second upload finds nothing pending and says so, which shows the plan was not sent
        // again.
        again.findViewById(R.id.lnlUp).performClick();
        assertEquals("你没有需要上传的维保！", ShadowToast.getTextOfLatestToast()); // not sent again
    }

    @Test
    public void spotCheckPassedAndUploaded() {
        EquipMaintainRecheckList list = Robolectric.buildActivity(EquipMaintainRecheckList.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        ListView rows = list.findViewById(R.id.lsvMaintain);
        // The adapter is null until the download sets it, so it is checked before the first item
        // is read.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItem(0) instanceof MaintainPlanE);
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(EquipMaintainRecheckDetail.class.getName(), open.getComponent().getClassName());

        EquipMaintainRecheckDetail detail = Robolectric.buildActivity(EquipMaintainRecheckDetail.class, open).setup().get();
        // The detail shows the maintenance content downloaded for plan 1002.
        assertEquals("已更换密封件", text(detail.getWindow().getDecorView(), R.id.txvMaintainContent));
        // Saving before pass or fail is chosen keeps the screen open.
        detail.findViewById(R.id.btnSave).performClick();
        assertEquals(false, detail.isFinishing()); // no result chosen yet
        detail.findViewById(R.id.rdoPass).performClick();
        ((EditText) detail.findViewById(R.id.txtRemark)).setText("密封良好");
        detail.findViewById(R.id.btnSave).performClick();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), detail.isFinishing());

        list.findViewById(R.id.lnlUp).performClick();
        // has() comes first because ReCheckStatus is missing from the server record until the
        // upload lands.
        await(() -> server.store.first("eqMaintainPlans", "ID", 1002).has("ReCheckStatus")
                && server.store.first("eqMaintainPlans", "ID", 1002).get("ReCheckStatus").getAsInt() == 1);
        assertEquals(1, server.store.first("eqMaintainPlans", "ID", 1002).get("IsReCheckPass").getAsInt());
        assertEquals("密封良好", server.store.first("eqMaintainPlans", "ID", 1002).get("VerifyRemark").getAsString());
    }
}
