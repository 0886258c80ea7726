/*
 * Drives the equipment-upkeep screens under Robolectric against the fake server's store. The list
 * screen is built first and must show a record; the detail screen of record 1001 is then built on
 * its own from an intent. The single test runs three steps in order, and each relies on the store
 * state the one before it left. Tapping complete while items are open must leave the stored Status
 * at 1. Ticking each item through its confirm dialog must set IsChecked on both the server record
 * and the screen's bean, and the unusual-finish dialog must store its typed reason with
 * FinishStatus 2.
 */
package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.maintain.MaintainDetailActivity;
import com.brirador.wygljava.activity.maintain.MaintainListActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Equipment upkeep (menu 7725): the user's records are listed; a record cannot be completed while
 * an item is open; items marked done reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class UpkeepTest extends EquipTestBase {

    @Test
    public void markTheItemsOfAnUpkeepRecord() {
        // setup() takes the activity through create, start and resume, so the list is already
        // loading when the wait below begins.
        MaintainListActivity list = Robolectric.buildActivity(MaintainListActivity.class, new Intent()).setup().get();
        await(() -> findText(list.getWindow().getDecorView(), "1号生活水泵") != null);

        // The detail is opened directly with the record id extra rather than through a list row;
        // 1001 must match the record asserted on below.
        MaintainDetailActivity detail = Robolectric.buildActivity(MaintainDetailActivity.class,
                new Intent().putExtra("extra_maintain_id", 1001)).setup().get();
        View root = detail.getWindow().getDecorView();
        await(() -> findText(root, "检查轴承润滑") != null);
        detail.findViewById(R.id.tv_complete).performClick();
        // Draining the main looper lets anything the click posted run before the server record is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("1", server.store.first("eqMaintainPlans", "ID", 1001).get("Status").getAsString());

        ListView items = ((PullToRefreshListView) detail.findViewById(R.id.list_view)).getRefreshableView();
        // Row 1 maps to item index 0 and row 2 to index 1: id is 1101 or 1102, and id - 1101 gives
        // 0 or 1 into ItemList.
        for (int row = 1; row <= 2; row++) {
            final int id = 1100 + row;
            items.performItemClick(null, row, row);
            ShadowLooper.idleMainLooper();
            // The item click opens a confirm dialog, and its positive button sends the check.
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Both the stored entry and the screen's own bean must read 1, so the next pass starts
            // from a screen that is already updated.
            await(() -> server.store.first("eqMaintainPlans", "ID", 1001).getAsJsonArray("ItemList").get(id - 1101)
                    .getAsJsonObject().get("IsChecked").getAsInt() == 1 && detail.getMaintainBean().ItemList.get(id - 1101).IsChecked == 1);
        }

        click(detail.findViewById(R.id.tv_complete_except)); // 异常完成: the reason is typed in the dialog shown
        // The latest dialog after the click is the reason dialog, and its et_content field is
        // filled before confirming.
        android.app.Dialog reason = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) reason.findViewById(R.id.et_content)).setText("水泵停机待修");
        click(findText(reason.getWindow().getDecorView(), "确定"));
        // The reason is read only after this wait, when the store already holds the finished
        // update.
        await(() -> "2".equals(server.store.first("eqMaintainPlans", "ID", 1001).get("FinishStatus").getAsString()));
        assertEquals("水泵停机待修", server.store.first("eqMaintainPlans", "ID", 1001).get("UnusualFinishReason").getAsString());
    }
}
