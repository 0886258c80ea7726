/*
 * Tests building facility inspection, which relies on the equipment desk's download. A shared
 * helper builds the equipment desk, runs the download and keeps a local-store handle in a field
 * that the tests query later. One test checks that the building desk counts two open tasks, lists
 * them, and opens equipment for the first task and the building item list for the second. The
 * other scans a building code, passes every item, saves, uploads from the equipment desk and
 * checks the server's item and plan records.
 */
package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipInspectDesk;
import com.brirador.wygljava.activity.equip.EquipInspectEquipList;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInspectDesk;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInspectItemList;
import com.brirador.wygljava.activity.equipBuild.EquipBuildInspectTaskListActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;
import com.xkw.saoma.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Building facility inspection (menu 7726): the desk counts the downloaded tasks, its tile lists them
 * and a task opens its equipment; a building plan's items are recorded and go up with the equipment desk's upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class BuildInspectTest extends EquipTestBase {

    /**
     * Local-store handle set by download(); the upload test reads its pending-plan count, so
     * download() must run first.
     */
    private B_InspectTask_Sql sql;

    /** The equipment desk downloads today's tasks (equipment and building) into the local store. */
    private EquipInspectDesk download() {
        EquipInspectDesk download = Robolectric.buildActivity(EquipInspectDesk.class, new Intent()).setup().get();
        // Idling the main looper lets the desk finish its start-up posts before the download
        // click.
        ShadowLooper.idleMainLooper();
        sql = new B_InspectTask_Sql(download);
        download.findViewById(R.id.lnlDown).performClick();
        // The download counts as done when an empty query returns three inspection items from the
        // local store.
        await(() -> sql.item_GetByQuery(new GetListByQueryE(""), new ReturnCodeE()).size() == 3);
        return download;
    }

    @Test
    public void deskListsTasksAndOpensEquipment() {
        download();
        EquipBuildInspectDesk desk = Robolectric.buildActivity(EquipBuildInspectDesk.class, new Intent()).setup().get();
        // The building desk counts two uncompleted tasks from what the download stored.
        assertEquals("2", text(desk.getWindow().getDecorView(), R.id.txvTaskUnCompCount));
        desk.findViewById(R.id.lnlUnCompTask).performClick();
        Intent tasks = shadowOf(desk).getNextStartedActivity();
        EquipBuildInspectTaskListActivity list = Robolectric.buildActivity(EquipBuildInspectTaskListActivity.class, tasks).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // The list fills asynchronously, so the test waits for both the adapter and its count.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 0, 0);
        Intent equips = shadowOf(list).getNextStartedActivity();
        assertEquals(EquipInspectEquipList.class.getName(), equips.getComponent().getClassName());
        // Row 0 is the equipment task, 501, which reaches the equipment list as the TaskID extra.
        assertEquals(501L, equips.getLongExtra("TaskID", 0));

        rows.performItemClick(null, 1, 1); // the building task: its building opens the building's items
        // The equipment list started for the building task lists the building, and its first row
        // opens the building's item list instead of equipment items.
        EquipInspectEquipList plans = Robolectric.buildActivity(EquipInspectEquipList.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((ListView) plans.findViewById(R.id.lsvEquip)).performItemClick(null, 0, 0);
        Intent items = shadowOf(plans).getNextStartedActivity();
        assertEquals(EquipBuildInspectItemList.class.getName(), items.getComponent().getClassName());
        EquipBuildInspectItemList building = Robolectric.buildActivity(EquipBuildInspectItemList.class, items).setup().get();
        assertEquals("1栋", text(building.getWindow().getDecorView(), R.id.txvTopTitle));
    }

    /** A building's code scanned on the building desk opens its plan: all pass, save, the equipment desk uploads it. */
    @Test
    public void buildingItemRecordedAndUploaded() {
        EquipInspectDesk desk = download();
        EquipBuildInspectDesk buildDesk = Robolectric.buildActivity(EquipBuildInspectDesk.class, new Intent()).setup().get();
        buildDesk.findViewById(R.id.fmlScan).performClick();
        Intent toScan = shadowOf(buildDesk).getNextStartedActivityForResult().intent;
        MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, toScan).setup().get();
        ((EditText) scan.findViewById(android.R.id.input)).setText("@3\u221d1701\u221d1\u221dJZ-1701\u221d1栋");
        scan.findViewById(android.R.id.button1).performClick();
        // The scanner's result code and intent are passed back to the building desk by hand,
        // because each activity is built on its own. The desk then starts the item list for the
        // scanned building.
        shadowOf(buildDesk).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        EquipBuildInspectItemList screen = Robolectric.buildActivity(EquipBuildInspectItemList.class, shadowOf(buildDesk).getNextStartedActivity()).setup().get();
        assertEquals("1栋", text(screen.getWindow().getDecorView(), R.id.txvTopTitle));
        screen.findViewById(R.id.btnAgreeAll).performClick();
        ((ToggleButton) screen.findViewById(R.id.tglOnOff)).setChecked(false);
        // With every item passed and the toggle off, saving finishes the screen. If it does not
        // finish, the latest toast is shown as the failure message.
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), screen.isFinishing());

        desk.findViewById(R.id.lnlUp).performClick();
        // The upload is done when the local store has no plans left waiting to go up.
        await(() -> sql.plan_GetUpCount(new ReturnCodeE()) == 0);
        assertEquals(1, server.store.first("eqItems", "ID", 803).get("ItemResult").getAsInt());
        assertEquals(2, server.store.first("eqPlans", "ID", 602).get("PlanStatus").getAsInt());
        // On the server, item 803 is recorded as passed, plan 602 moves to status 2 and its
        // BuildStatus is 0.
        assertEquals(0, server.store.first("eqPlans", "ID", 602).get("BuildStatus").getAsInt());
    }
}
