/*
 * Drives equipment inspection through screens built with Robolectric, over the server's store and
 * the app's local store. A download helper fills the local store from the desk, and a second
 * helper first marks item 801 on the server as faulty and awaiting recheck, then downloads. The
 * tests record and upload results, walk plans, tasks and equipment down to a read-only item
 * screen, record a fault from a scanned room, report a fault for repair, and recheck one. Each
 * test checks what the local or server store then holds. A photo helper uses the photo grid's add
 * cell and returns a temp file as the camera's result.
 */
package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipInspectDesk;
import com.brirador.wygljava.activity.equip.EquipInspectEquipHouseList;
import com.brirador.wygljava.activity.equip.EquipInspectEquipList;
import com.brirador.wygljava.activity.equip.EquipInspectEquipListBug;
import com.brirador.wygljava.activity.equip.EquipInspectEquipListRecheck;
import com.brirador.wygljava.activity.equip.EquipInspectEquipRepair;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInspectEquipReCheck;
import com.google.gson.JsonObject;
import com.brirador.wygljava.activity.equip.EquipInspectItemAbnormal;
import com.brirador.wygljava.activity.equip.EquipInspectItemList;
import com.brirador.wygljava.activity.equip.EquipInspectPlanActivity;
import com.brirador.wygljava.activity.equip.EquipInspectTaskListActivity;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Equipment inspection (menu 7721): the desk downloads today's tasks, plans and items into the
 * local store; results recorded on the item screen go up with the desk's upload and the server then holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class EquipInspectTest extends EquipTestBase {

    /**
     * Builds the desk, lets its start-up posts run, clicks download and waits until the local
     * store holds three items. The other helpers and the tests build on the desk it returns.
     */
    private EquipInspectDesk download() {
        EquipInspectDesk desk = Robolectric.buildActivity(EquipInspectDesk.class, new Intent()).setup().get();
        // The main looper is idled before the click so the desk has finished its own start-up
        // work.
        ShadowLooper.idleMainLooper();
        B_InspectTask_Sql sql = new B_InspectTask_Sql(desk);
        desk.findViewById(R.id.lnlDown).performClick();
        await(() -> sql.item_GetByQuery(new GetListByQueryE(""), new ReturnCodeE()).size() == 3);
        return desk;
    }

    @Test
    public void downloadInspectAndUpload() {
        EquipInspectDesk desk = download();
        // A second store handle on the same desk is used for the pending-upload counts below.
        B_InspectTask_Sql sql = new B_InspectTask_Sql(desk);
        // The desk's uncompleted count changes after the download, so the test waits for it rather
        // than reading it at once.
        await(() -> "2".equals(text(desk.getWindow().getDecorView(), R.id.txvTaskUnCompCount)));

        // on the item screen, as EquipInspectEquipList opens it: all normal, a reading in range, save
        Intent open = new Intent(desk, EquipInspectItemList.class).putExtra("EquipID", 701L)
                .putExtra("EquipCode", "EQ-0701").putExtra("EquipName", "1号生活水泵")
                .putExtra("TASKDATE", DataUtils.getNowToFormatShort());
        // The item screen is opened directly with the extras the equipment list passes, including
        // today's date in the short format.
        EquipInspectItemList screen = Robolectric.buildActivity(EquipInspectItemList.class, open).setup().get();
        screen.findViewById(R.id.btnSave).performClick();
        // Saving with nothing checked is refused, and the message names the two unchecked items.
        assertEquals("操作失败！原因：你还需要2项巡检！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnAgreeAll).performClick();
        // The server later holds 0.4 for item 802, so setting the text on row 1's adapter view
        // reaches the saved data.
        ListView rows = screen.findViewById(R.id.lstItem);
        ((EditText) rows.getAdapter().getView(1, null, rows).findViewById(R.id.txtItemValue)).setText("0.4");
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        // Saving queues exactly one plan for upload in the local store.
        assertEquals(1, sql.plan_GetUpCount(new ReturnCodeE()));

        desk.findViewById(R.id.lnlUp).performClick();
        // The upload is asynchronous, so the plan status, the item result and the empty pending
        // count are each awaited. The value and task status checked after them come from the same
        // upload.
        await(() -> server.store.first("eqPlans", "ID", 601).get("PlanStatus").getAsInt() == 2);
        await(() -> server.store.first("eqItems", "ID", 802).get("ItemResult").getAsInt() == 1);
        await(() -> sql.plan_GetUpCount(new ReturnCodeE()) == 0);
        assertEquals(0.4, server.store.first("eqItems", "ID", 802).get("ItemValue").getAsDouble(), 0.001);
        // Task 501's InspectStatus becomes 2 once its plan is uploaded.
        assertEquals(2, server.store.first("eqTasks", "ID", 501).get("InspectStatus").getAsInt());
    }

    /** Company 305: the task tile lists plans, a plan its tasks, a task its equipment; a row opens the item screen, read-only. */
    @Test
    public void planTaskAndEquipListsLeadToTheItemScreen() {
        // Stored before download() builds the desk, so the desk has the company ID from the start.
        LocalStoreSingleton.getInstance().storeCompanyID("305");
        EquipInspectDesk desk = download();
        desk.findViewById(R.id.lnlUnCompTask).performClick();
        EquipInspectPlanActivity plans = Robolectric.buildActivity(EquipInspectPlanActivity.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        // The plan list fills after a post to the main looper, and idling runs that post before
        // the search.
        ShadowLooper.idleMainLooper();
        View plan = findText(plans.getWindow().getDecorView(), "水泵房巡检");
        // Climbs from the plan's title to the RecyclerView's direct child, the row view that gets
        // clicked.
        while (!(plan.getParent() instanceof RecyclerView)) {
            plan = (View) plan.getParent();
        }
        plan.performClick();
        Intent open = shadowOf(plans).getNextStartedActivity();
        EquipInspectTaskListActivity tasks = Robolectric.buildActivity(EquipInspectTaskListActivity.class, open).setup().get();
        ListView taskRows = tasks.findViewById(R.id.list_view);
        assertEquals(1, taskRows.getAdapter().getCount()); // the plan's task only
        taskRows.performItemClick(null, 0, 0);
        // The task list starts the equipment list for a result, so the test reads it with
        // getNextStartedActivityForResult; the item screen below is started the same way.
        open = shadowOf(tasks).getNextStartedActivityForResult().intent;
        EquipInspectEquipList equips = Robolectric.buildActivity(EquipInspectEquipList.class, open).setup().get();
        assertEquals("1栋水泵房日巡检", text(equips.getWindow().getDecorView(), R.id.txvTaskName));
        ListView equipRows = equips.findViewById(R.id.lsvEquip);
        assertEquals(1, equipRows.getAdapter().getCount());
        equipRows.performItemClick(null, 0, 0);
        open = shadowOf(equips).getNextStartedActivityForResult().intent;
        assertEquals(EquipInspectItemList.class.getName(), open.getComponent().getClassName());
        assertEquals(701L, open.getLongExtra("EquipID", 0));
        assertEquals(601L, open.getLongExtra("ID", 0));
        // The item screen is opened read-only, with NotAllowCheck true, equipment 701 and plan
        // 601.
        assertTrue(open.getBooleanExtra("NotAllowCheck", false));
    }

    /** A scanned equipment-room code lists the room's equipment; an item found faulty needs a remark and a photo and goes back to the item screen. */
    @Test
    public void scannedRoomListsEquipmentAndAbnormalItemIsRecorded() throws Exception {
        EquipInspectDesk desk = download();
        desk.findViewById(R.id.fmlScan).performClick();
        // The scan text is fed back as the scanner's result. The desk responds by starting the
        // room's equipment list for a result.
        shadowOf(desk).receiveResult(shadowOf(desk).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "700\u221d水泵房\u221d1\u221d1"));
        Intent open = shadowOf(desk).getNextStartedActivityForResult().intent;
        EquipInspectEquipHouseList room = Robolectric.buildActivity(EquipInspectEquipHouseList.class, open).setup().get();
        assertEquals("共1台", text(room.getWindow().getDecorView(), R.id.txvCount));
        ((ListView) room.findViewById(R.id.lsvEquip)).performItemClick(null, 0, 0);
        open = shadowOf(room).getNextStartedActivityForResult().intent;
        EquipInspectItemList screen = Robolectric.buildActivity(EquipInspectItemList.class, open).setup().get();
        ListView rows = screen.findViewById(R.id.lstItem);
        // Tapping row 0's fault button starts the abnormal-item screen for a result.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rdoBug).performClick();
        Intent abnormalOpen = shadowOf(screen).getNextStartedActivityForResult().intent;
        EquipInspectItemAbnormal abnormal = Robolectric.buildActivity(EquipInspectItemAbnormal.class, abnormalOpen).setup().get();
        ((EditText) abnormal.findViewById(R.id.txtRemark)).setText("有异常噪声");
        abnormal.findViewById(R.id.btnSave).performClick();
        // A remark alone is refused, and saving asks for an attachment first.
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());
        takePhoto(abnormal, abnormal.findViewById(R.id.gvPhotos));
        abnormal.findViewById(R.id.btnSave).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), abnormal.isFinishing());
        // The abnormal screen's result is passed back by hand, and the item screen then gives row
        // 0 result 2 and the remark.
        shadowOf(screen).receiveResult(abnormalOpen, shadowOf(abnormal).getResultCode(), shadowOf(abnormal).getResultIntent());
        CheckItemInspectE item = (CheckItemInspectE) rows.getAdapter().getItem(0);
        assertEquals(2, item.ItemResult);
        assertEquals("有异常噪声", item.ItemRemark);
    }

    /** The problem tile lists uploaded faulty items; one is reported for repair and the server then holds the repair order's number. */
    @Test
    public void faultyItemReportedForRepair() {
        // Item 801 carries a fault from an earlier round, so the problem tile has a row to list.
        EquipInspectDesk desk = downloadWithFault();
        desk.findViewById(R.id.lnlBugEquip).performClick();
        EquipInspectEquipListBug bugs = Robolectric.buildActivity(EquipInspectEquipListBug.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        ((ListView) bugs.findViewById(R.id.lsvEquip)).performItemClick(null, 0, 0);
        Intent open = shadowOf(bugs).getNextStartedActivityForResult().intent;
        EquipInspectEquipRepair repair = Robolectric.buildActivity(EquipInspectEquipRepair.class, open).setup().get();
        assertEquals("有异常噪声", text(repair.getWindow().getDecorView(), R.id.txvItemRemark));
        repair.findViewById(R.id.btnSave).performClick();
        Intent form = shadowOf(repair).getNextStartedActivityForResult().intent;
        // The repair form receives an ErrorInfo text that names the faulty item.
        assertTrue(form.getStringExtra("ErrorInfo"), form.getStringExtra("ErrorInfo").contains("巡检项目:运行声音"));
        // The form's result returns repair number 9001 as BusinessID. The repair screen then
        // finishes, and its result goes back to the problem list.
        shadowOf(repair).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("BusinessID", 9001L));
        assertTrue(repair.isFinishing());
        shadowOf(bugs).receiveResult(open, shadowOf(repair).getResultCode(), shadowOf(repair).getResultIntent());
        // After the result reaches the problem list, the server's item 801 becomes reported with
        // ServicesID 9001. The wait covers the asynchronous call.
        await(() -> server.store.first("eqItems", "ID", 801).get("IsReport").getAsInt() == 1);
        assertEquals(9001, server.store.first("eqItems", "ID", 801).get("ServicesID").getAsLong());
    }

    /** The recheck tile lists faulty items awaiting a recheck; one rechecked with a remark and a photo leaves the list and goes up with the desk's upload. */
    @Test
    public void faultyItemRecheckedAndUploaded() throws Exception {
        EquipInspectDesk desk = downloadWithFault();
        desk.findViewById(R.id.lnlReCheckEquip).performClick();
        EquipInspectEquipListRecheck list = Robolectric.buildActivity(EquipInspectEquipListRecheck.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        ((ListView) list.findViewById(R.id.lsvEquip)).performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        EquipBuildInspectEquipReCheck recheck = Robolectric.buildActivity(EquipBuildInspectEquipReCheck.class, open).setup().get();
        ((EditText) recheck.findViewById(R.id.txtReCheckRemark)).setText("已恢复正常");
        takePhoto(recheck, recheck.findViewById(R.id.gvReCheckPhotos));
        recheck.findViewById(R.id.btnSave).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), recheck.isFinishing());
        // Handing the recheck result back removes the item from the list, which leaves 共0项.
        shadowOf(list).receiveResult(open, shadowOf(recheck).getResultCode(), shadowOf(recheck).getResultIntent());
        assertEquals("共0项", text(list.getWindow().getDecorView(), R.id.txvCount));
        desk.findViewById(R.id.lnlUp).performClick();
        // The recheck goes up with the desk's general upload, and RecheckStatus 2 and the remark
        // show that it reached the server.
        await(() -> server.store.first("eqItems", "ID", 801).get("RecheckStatus").getAsInt() == 2);
        assertEquals("已恢复正常", server.store.first("eqItems", "ID", 801).get("RecheckRemark").getAsString());
    }

    /** Item 801 was found faulty in an earlier round (and awaits a recheck); then today's download. */
    private EquipInspectDesk downloadWithFault() {
        // Only these fields of 801 are updated in the server store before the download, so the
        // desk downloads 801 as a faulty item awaiting recheck.
        JsonObject fault = new JsonObject();
        fault.addProperty("ItemResult", 2);
        fault.addProperty("ItemRemark", "有异常噪声");
        fault.addProperty("OpDate", "2024-01-08 09:30:00");
        fault.addProperty("RecheckStatus", 1);
        server.store.update("eqItems", "ID", 801, fault);
        return download();
    }

    /** Adds a photo through the grid's add cell: 拍照, and the camera hands back its file. */
    private static void takePhoto(Activity screen, GridView photos) throws Exception {
        // The add cell is the grid's last position, after any photos already there.
        photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
        // The dialog's 拍照 option starts the camera for a result, which the lines below answer.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        // A three-byte temp file serves as the photo, and only its path goes back, under the
        // ImagaName extra.
        File photo = File.createTempFile("inspect", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("ImagaName", photo.getPath()));
    }
}
