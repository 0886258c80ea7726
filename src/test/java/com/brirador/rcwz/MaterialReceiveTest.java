/*
 * Covers material requisitions opened from start-page menu row 1. openList waits until the
 * MaterialStatus counts show one bill to submit and one to receive; it reads the enum constants
 * rather than the adapters. rowsOf finds each status tab's list by the fragment's EXTRA_STATUS
 * argument. For the module's own pickers, pick clicks a view and builds the activity it started,
 * and deliver feeds the picker's result back to the screen that asked for it, as the framework
 * would.
 */
package com.brirador.rcwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.rcwz.bean.MaterialStatus;
import com.brirador.rcwz.dialog.AlertDialog;
import com.brirador.rcwz.ui.MaterialReceiveActivity;
import com.brirador.rcwz.ui.fragment.MaterialReceiveFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Material requisitions from the start page's menu: the lists by status, a bill's detail and QR
 * code, starting its approval, and a new requisition through the module's pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialReceiveTest extends WZTestBase {

    private MaterialReceiveActivity openList() throws Exception {
        Activity main = launch(0);
        clickRow(main.findViewById(R.id.recycler_view), 1);
        MaterialReceiveActivity list = open(started(main));
        // Both counts must reach 1 before any test acts on the tabs.
        await(() -> MaterialStatus.NEED_TO_SUBMIT.getCount() == 1 && MaterialStatus.NEED_TO_RECEIVE.getCount() == 1);
        return list;
    }

    private static RecyclerView rowsOf(MaterialReceiveActivity list, MaterialStatus status) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // An identity comparison is enough, because serialized enum constants come back as the
            // same constant.
            if (f.getArguments().getSerializable(MaterialReceiveFragment.EXTRA_STATUS) == status) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // If no fragment has the status, the test fails with that status as the message.
        throw new AssertionError(status);
    }

    /** Opens the picker that a click on the view of the screen starts. */
    private static <T extends Activity> T pick(Activity screen, int viewId) throws Exception {
        screen.findViewById(viewId).performClick();
        return open(started(screen));
    }

    /** Hands the picker's choice back to the screen that started it. */
    private static void deliver(Activity screen, Activity picker) {
        assertTrue(picker.isFinishing());
        // The picker's own intent serves as the request, and its result code and data are passed
        // along unchanged.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Idling the main looper lets the screen's result handling run before the next step reads
        // its views.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void billToReceiveShowsItsDetailAndQrCode() throws Exception {
        MaterialReceiveActivity list = openList();
        RecyclerView rows = rowsOf(list, MaterialStatus.NEED_TO_RECEIVE);
        // Opens the bill at position 1 of the to-receive list; its detail lines load
        // asynchronously.
        clickRow(rows, 1);
        Activity detail = open(started(list));
        RecyclerView lines = detail.findViewById(R.id.recycler_view);
        await(() -> lines.getAdapter().getItemCount() == 1);
        assertEquals("中心仓库", ((TextView) detail.findViewById(R.id.tv_library)).getText().toString());

        // The QR icon on the same row starts a large-image screen from the list, and that screen
        // must have an image set.
        row(rows, 1).findViewById(R.id.iv_qr_code).performClick();
        Activity bigImage = open(started(list));
        assertNotNull(((ImageView) bigImage.findViewById(R.id.iv_image)).getDrawable());
    }

    @Test
    public void startingTheProcessMovesTheBillToReceive() throws Exception {
        MaterialReceiveActivity list = openList();
        RecyclerView rows = rowsOf(list, MaterialStatus.NEED_TO_SUBMIT);
        row(rows, 1).findViewById(R.id.tv_process).performClick();
        Activity process = open(started(list));
        TextView organization = process.findViewById(R.id.tv_organization);
        // Submit is pressed only after the organization text has loaded into the process screen.
        await(() -> "阳光花园项目".equals(organization.getText().toString()));
        process.findViewById(R.id.tv_submit).performClick();
        // the screen's reply: its message, whose 确定 closes it with RESULT_OK
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "流程数据推送成功，待BPM自动确认结果".equals(
                ((TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).getView(R.id.tv_dialog_message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getView(R.id.btn_confirm).performClick();
        // The dialog's confirm button must close the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());
        // On the server, bill 1 now has TaskCheckStatus "2".
        assertEquals("2", server.store.first("wzMaterialApplies", "ID", 1).get("TaskCheckStatus").getAsString());
    }

    /** After the screen is recreated (a rotation), a search still reloads the lists it shows. */
    @Test
    public void searchAfterRotationReloadsTheShownLists() throws Exception {
        Activity main = launch(0);
        clickRow(main.findViewById(R.id.recycler_view), 1);
        // The screen is built through a controller instead of open, so that it can be recreated
        // below.
        ActivityController<MaterialReceiveActivity> screen = Robolectric.buildActivity(MaterialReceiveActivity.class, started(main)).setup();
        await(() -> MaterialStatus.NEED_TO_SUBMIT.getCount() == 1 && MaterialStatus.NEED_TO_RECEIVE.getCount() == 1);
        // recreate returns a new activity instance, and the search must work on that instance.
        MaterialReceiveActivity list = screen.recreate().get();
        EditText search = list.findViewById(R.id.et_search);
        search.setText("水龙头");
        // An ENTER key-up event in the search field is what triggers the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search term leaves one bill to receive and none to submit.
        await(() -> MaterialStatus.NEED_TO_SUBMIT.getCount() == 0 && MaterialStatus.NEED_TO_RECEIVE.getCount() == 1);
    }

    @Test
    public void newRequisitionThroughThePickersIsSaved() throws Exception {
        MaterialReceiveActivity list = openList();
        Activity add = pick(list, R.id.tv_page_right);

        Activity warehouses = pick(add, R.id.tv_outbound_warehouse);
        RecyclerView warehouseRows = warehouses.findViewById(R.id.recycler_view);
        // Two warehouses are listed, and row 1 is the one whose name the saved bill must carry.
        await(() -> warehouseRows.getAdapter().getItemCount() == 2);
        clickRow(warehouseRows, 1);
        deliver(add, warehouses);

        Activity departments = pick(add, R.id.tv_cost_department);
        ListView departmentRows = departments.findViewById(R.id.list_view);
        await(() -> departmentRows.getChildCount() == 1);
        // The department picker is a ListView: the test ticks the check area of its only row, then
        // confirms with the title bar button.
        departmentRows.getChildAt(0).findViewById(R.id.lnlCheck).performClick();
        departments.findViewById(R.id.tv_page_right).performClick();
        deliver(add, departments);

        Activity materials = pick(add, R.id.tv_add);
        RecyclerView materialRows = materials.findViewById(R.id.recycler_view);
        await(() -> materialRows.getAdapter().getItemCount() == 2);
        View stepper = row(materialRows, 0).findViewById(R.id.as_number);
        // Two taps on the first material's stepper give the saved Amount of 2 asserted below.
        stepper.findViewById(R.id.iv_menu_add).performClick();
        stepper.findViewById(R.id.iv_menu_add).performClick();
        materials.findViewById(R.id.tv_page_right).performClick();
        deliver(add, materials);

        row(add.findViewById(R.id.recycler_view), 0);
        Activity uses = pick(add, R.id.tv_usage);
        RecyclerView useRows = uses.findViewById(R.id.recycler_view);
        // Three usages are listed, and row 1 is the one whose text must show on the requisition
        // line.
        await(() -> useRows.getAdapter().getItemCount() == 3);
        clickRow(useRows, 1);
        deliver(add, uses);
        assertEquals("日常维修", ((TextView) row(add.findViewById(R.id.recycler_view), 0).findViewById(R.id.tv_usage)).getText().toString());

        add.findViewById(R.id.tv_save).performClick();
        await(add::isFinishing);
        // The filter treats IDs above 2 as new bills, so exactly one such bill must exist after
        // the save.
        List<JsonObject> saved = server.store.find("wzMaterialApplies", r -> r.get("ID").getAsLong() > 2);
        assertEquals(1, saved.size());
        assertEquals("中心仓库", saved.get(0).get("StoreHouseName").getAsString());
        assertEquals("物业服务中心", saved.get(0).get("CostDepartmentName").getAsString());
        // The bill's line is found through BillID, the ID of the new bill.
        JsonObject line = server.store.first("wzMaterialApplyDetails", "BillID", saved.get(0).get("ID").getAsLong());
        assertEquals("M001", line.get("MaterialCode").getAsString());
        assertEquals(2, line.get("Amount").getAsInt());
        assertEquals("日常维修", line.get("Usage").getAsString());
    }
}
