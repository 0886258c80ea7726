/*
 * Tests the public rental housing inspection screens against records the server already holds. The
 * first test taps its way from the menu through plans, tasks and items; each next screen is
 * started with start() from the intent the previous one started, so extras carry through. The
 * second picks equipment and then a fault. The third submits an item's result and then reads the
 * server's store. Rows are matched by the text they show, and records by IDs such as 401, 351 and
 * 451, which the server's data must contain.
 */
package com.brirador.wygljava.activity.publicHouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.publicHouse.bean.PRHAssertBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskBean;
import com.brirador.wygljava.activity.publicHouse.bean.PRHTaskDetailBean;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.HouseTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * Public rental housing inspection (menu 7721C): the plans to inspect come from the server, and an
 * item's result is recorded there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class PRHInspectionTest extends HouseTestBase {

    @Test
    public void menuOpensThePlansTheirTasksAndItems() {
        PRHInspectionMainActivity main = start(PRHInspectionMainActivity.class, new Intent(app, PRHInspectionMainActivity.class));
        click(findText(main.getWindow().getDecorView(), "待巡检"));
        // Only the intent is read here. The plan screen is then built from that same intent, so it
        // gets the menu's extras.
        Intent plans = shadowOf(main).getNextStartedActivity();
        assertEquals(PRHInspectionPlanActivity.class.getName(), plans.getComponent().getClassName());

        PRHInspectionPlanActivity activity = start(PRHInspectionPlanActivity.class, plans);
        // await runs the main looper until the reply is bound. After that, the same reply must
        // also show 0/2.
        await(() -> shows(activity, "公租房A座"));
        assertTrue(shows(activity, "0/2"));

        // the plan opens its tasks, a task its items, and an item its result screen
        click(row(activity, "公租房A座"));
        // The tasks screen is built from the intent the plan row started, and the items screen
        // from the tasks screen's intent. The result screen is never built; only its intent is
        // read.
        PRHInspectionTaskActivity tasks = start(PRHInspectionTaskActivity.class, shadowOf(activity).getNextStartedActivity());
        await(() -> shows(tasks, "消防栓"));
        click(row(tasks, "消防栓"));
        PRHInspectionTaskDetailActivity items = start(PRHInspectionTaskDetailActivity.class, shadowOf(tasks).getNextStartedActivity());
        await(() -> shows(items, "箱体完好无锈蚀"));
        click(row(items, "箱体完好无锈蚀"));
        Intent result = shadowOf(items).getNextStartedActivity();
        // The result screen gets the whole item bean as a serializable extra, so the tapped item's
        // ID is read back from it and must be 451.
        assertEquals(451, ((PRHTaskDetailBean) result.getSerializableExtra(PRHInspectionTaskResultActivity.EXTRA_DETAIL)).ID);
    }

    /**
     * Climbs from the first TextView showing text, in depth-first order, up to the direct child of
     * a RecyclerView: the row view the test taps. The text must appear inside a RecyclerView row.
     */
    private static View row(android.app.Activity activity, String text) {
        View row = findText(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void equipmentThenFaultArePickedForAWorkOrder() {
        // the intent a repair's 设备/故障 builds (ServiceAddFlowstyleW.initPRH) for customer 赵敏's house 5001
        Intent equip = new Intent(app, PRHSelectAssertOrFaultActivity.class)
                .putExtra(PRHSelectAssertOrFaultActivity.EXTRA_TITLE, "选择设备")
                .putExtra(PRHSelectAssertOrFaultActivity.EXTRA_TYPE, 1)
                .putExtra(PRHSelectAssertOrFaultActivity.EXTRA_ID, 5001L);
        // Type 1 with EXTRA_ID 5001 as a long lists that house's equipment.
        PRHSelectAssertOrFaultActivity equipList = start(PRHSelectAssertOrFaultActivity.class, equip);
        await(() -> shows(equipList, "消防栓"));
        click((View) findText(equipList.getWindow().getDecorView(), "消防栓").getParent());
        Intent fault = shadowOf(equipList).getNextStartedActivity();
        // Tapping an equipment row must start the same screen again with type 2 instead of
        // returning a result.
        assertEquals(2, fault.getIntExtra(PRHSelectAssertOrFaultActivity.EXTRA_TYPE, 0));

        PRHSelectAssertOrFaultActivity faultList = start(PRHSelectAssertOrFaultActivity.class, fault);
        await(() -> shows(faultList, "漏水"));
        click((View) findText(faultList.getWindow().getDecorView(), "漏水").getParent());
        // The fault list ends with a result instead of starting another screen. getResultIntent
        // reads what it would hand back, and the bean's Name must match the tapped row.
        Intent picked = shadowOf(faultList).getResultIntent();
        assertEquals("漏水", ((PRHAssertBean) picked.getSerializableExtra(PRHSelectAssertOrFaultActivity.EXTRA_RESULT_FAULT)).Name);
    }

    @Test
    public void normalResultIsSavedOnTheServer() {
        // The task and item beans are built by hand rather than through the list screens. PlanID
        // 401, EquipID 351 and item ID 451 must match records in the server's store for the saved
        // values to be found there.
        PRHTaskBean task = new PRHTaskBean();
        task.PlanID = 401;
        task.EquipID = 351;
        task.isFromScan = true;
        PRHTaskDetailBean item = new PRHTaskDetailBean();
        item.ID = 451;
        item.ItemName = "外观检查";
        Bundle extras = new Bundle();
        extras.putSerializable(PRHInspectionTaskResultActivity.EXTRA_TASK, task);
        extras.putSerializable(PRHInspectionTaskResultActivity.EXTRA_DETAIL, item);
        PRHInspectionTaskResultActivity activity = start(PRHInspectionTaskResultActivity.class,
                new Intent(app, PRHInspectionTaskResultActivity.class).putExtras(extras));

        ((EditText) activity.findViewById(R.id.et_content)).setText("箱体完好");
        click(activity.findViewById(R.id.tv_submit));
        // Submitting opens a confirmation dialog first. Nothing is sent until its 确定 is tapped,
        // and that button is found by its text in the latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(findText(confirm.getWindow().getDecorView(), "确定"));

        // Waiting for the screen to finish makes the store reads below come after the save. The
        // normal result is stored as ItemResult "1", and the typed text becomes ItemRemark.
        await(activity::isFinishing);
        assertEquals("1", Store.str(server.store.first("prhItems", "ID", 451), "ItemResult"));
        assertEquals("箱体完好", Store.str(server.store.first("prhItems", "ID", 451), "ItemRemark"));
    }
}
