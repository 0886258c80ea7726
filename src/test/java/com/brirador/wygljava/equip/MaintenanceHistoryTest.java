/*
 * Tests the maintenance history, the material picker and building spot checks by driving their
 * screens under Robolectric against the test server. The history test opens history from the task
 * list and narrows it through the date filter. The pickDate helper opens a field's date dialog,
 * finds its DatePicker with the findDatePicker search, sets the date and confirms. The picker and
 * spot-check tests build each child screen from the intent its parent launched and return the
 * child's result with receiveResult. The spot-check test then checks what the server holds after
 * upload.
 */
package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanDetail;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanDetailMaterial;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanHistoryActivity;
import com.brirador.wygljava.activity.equip.EquipMaintainPlanList;
import com.brirador.wygljava.activity.equip.EquipMaintainRecheckDetail;
import com.brirador.wygljava.activity.equipBuild.EquipBuildMaintainRecheckList;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Equipment maintenance (menu 7723): the list's history link shows the user's finished records,
 * narrowed by the filter panel's dates; a task's materials are picked from the material classes.
 * Building spot checks (menu 7726C) open the scanned equipment's record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class MaintenanceHistoryTest extends EquipTestBase {

    @Test
    public void historyListsFinishedRecordsWithinTheChosenDates() {
        EquipMaintainPlanList list = Robolectric.buildActivity(EquipMaintainPlanList.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        // The history link starts its screen with a plain start rather than for a result, so
        // getNextStartedActivity is used to read the intent.
        list.findViewById(R.id.tv_title_page_history).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        EquipMaintainPlanHistoryActivity history = Robolectric.buildActivity(EquipMaintainPlanHistoryActivity.class, open).setup().get();
        ListView rows = history.findViewById(R.id.list_view);
        // The history loads asynchronously, so the test waits for its single record.
        await(() -> rows.getAdapter().getCount() == 1);
        assertTrue(shows(history, "水泵季度保养"));
        assertTrue(shows(history, "正常完成"));

        // DatePicker months count from 0, so 0 means January. A range from 1 to 9 January leaves
        // out the record finished on the 10th, and the count drops to 0. Moving the end to 10
        // January brings the count back to 1, so that end day is included.
        pickDate(history, R.id.tv_begin_date, 2024, 0, 1);
        pickDate(history, R.id.tv_end_date, 2024, 0, 9); // finished on 2024-01-10
        history.findViewById(R.id.btnOk).performClick();
        await(() -> rows.getAdapter().getCount() == 0);
        pickDate(history, R.id.tv_end_date, 2024, 0, 10);
        history.findViewById(R.id.btnOk).performClick();
        await(() -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void materialPickedFromItsClass() {
        EquipMaintainPlanList list = Robolectric.buildActivity(EquipMaintainPlanList.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        // Reads the local database directly. Waiting for one stored plan shows the download has
        // been written before the list rows are used.
        B_MaintainPlan_Sql sql = new B_MaintainPlan_Sql(list);
        await(() -> sql.getByQuery(new GetListByQueryE(""), new ReturnCodeE()).size() == 1);
        ListView rows = list.findViewById(R.id.lsvMaintain);
        // The row must hold a MaintainPlanE before clicking it; an earlier adapter item would not
        // be a downloaded plan.
        await(() -> rows.getAdapter().getItem(0) instanceof MaintainPlanE);
        rows.performItemClick(null, 0, 0);
        EquipMaintainPlanDetail detail = Robolectric.buildActivity(EquipMaintainPlanDetail.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        await(() -> ((ListView) detail.findViewById(R.id.lsvItem)).getAdapter() != null); // the mode reply (9904) is in
        // Switches to the materials tab. Idling lets the tab switch finish before the add button
        // is clicked.
        detail.findViewById(R.id.txvMaterial).performClick();
        ShadowLooper.idleMainLooper();
        // Add starts the material picker for a result, and the picker is built from that intent.
        detail.findViewById(R.id.txvAdd).performClick();
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        EquipMaintainPlanDetailMaterial picker = Robolectric.buildActivity(EquipMaintainPlanDetailMaterial.class, open).setup().get();
        // The picker first shows material classes. Clicking a class loads its materials, and
        // clicking a material finishes the picker.
        await(() -> shows(picker, "五金配件"));
        findText(picker.getWindow().getDecorView(), "五金配件").performClick();
        await(() -> shows(picker, "机械密封"));
        findText(picker.getWindow().getDecorView(), "机械密封").performClick();
        assertTrue(picker.isFinishing());
        shadowOf(detail).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The detail lists the picked material and not another material from the same fixture.
        assertTrue(shows(detail, "机械密封"));
        assertFalse(shows(detail, "深沟球轴承6205"));
    }

    @Test
    public void buildingSpotCheckOpenedByScanAndUploaded() {
        EquipBuildMaintainRecheckList list = Robolectric.buildActivity(EquipBuildMaintainRecheckList.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        ListView rows = list.findViewById(R.id.lsvMaintain);
        // The adapter can still be null before the download ends, so it is checked before the
        // first item is read.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItem(0) instanceof MaintainPlanE);
        // The top-right button starts the scanner. It is answered with a four-part code split by ∝
        // whose first part is 701, and the list then opens the record whose ID is 1002.
        list.findViewById(R.id.lnlTopRightAdd).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "701\u221d1号生活水泵\u221d1\u221d1"));
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(1002L, open.getLongExtra("ID", 0));
        EquipMaintainRecheckDetail detail = Robolectric.buildActivity(EquipMaintainRecheckDetail.class, open).setup().get();
        // Saving after choosing pass with a remark closes the detail, and its result goes back to
        // the list before the upload.
        detail.findViewById(R.id.rdoPass).performClick();
        ((EditText) detail.findViewById(R.id.txtRemark)).setText("外观完好");
        detail.findViewById(R.id.btnSave).performClick();
        assertTrue(detail.isFinishing());
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        list.findViewById(R.id.lnlUp).performClick();
        // has() is checked before get() because the remark is missing from the server record until
        // the upload lands.
        await(() -> server.store.first("eqMaintainPlans", "ID", 1002).has("VerifyRemark"));
        assertEquals("外观完好", server.store.first("eqMaintainPlans", "ID", 1002).get("VerifyRemark").getAsString());
    }

    /** Taps the date field, sets the picker's day and confirms. */
    private static void pickDate(EquipMaintainPlanHistoryActivity screen, int field, int year, int month, int day) {
        // Clicks the field, then idles so its date dialog is shown and becomes the latest dialog.
        screen.findViewById(field).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) findDatePicker(dialog.getWindow().getDecorView())).updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches the view tree depth-first for the first DatePicker, or returns null if there is
     * none. The instanceof test in the loop condition ends at once on a view that is not a group.
     */
    private static View findDatePicker(View view) {
        if (view instanceof DatePicker) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findDatePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
