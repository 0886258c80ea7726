/*
 * Runs two patrol screens through one shared flow: download, open the single patrol, mark both
 * items, save, and upload. The tests then poll the server store for the uploaded status and
 * results. One test fails the plan request on a second download and rebuilds the screen from local
 * data to check that the earlier patrol survives. Each item is marked with choose, which picks an
 * answer in the choice dialog and, for an abnormal answer, fills the remark dialog found by
 * findEdit.
 */
package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.emptyHouseInspect.EmptyHouseInspectActivity;
import com.brirador.wygljava.activity.emptyHouseInspect.EmptyHouseInspectItem;
import com.brirador.wygljava.activity.parkingInspect.ParkingInspectActivity;
import com.brirador.wygljava.activity.parkingInspect.ParkingInspectItem;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;

/**
 * Vacant-house patrol (menu 7712) and park patrol (menu 7722): download the precinct's patrols,
 * open one, mark every item, save, upload; the server then holds the results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class PatrolTest extends EquipTestBase {

    @Test
    public void vacantHousePatrol() {
        EmptyHouseInspectActivity list = Robolectric.buildActivity(EmptyHouseInspectActivity.class, new Intent()).setup().get();
        patrol(list, R.id.lsvEmptyHouse, EmptyHouseInspectItem.class);
        // PlanStatus 2 on the server marks the patrol as uploaded.
        await(() -> server.store.first("emptyHouseInspects", "ID", 2101).get("PlanStatus").getAsInt() == 2);
        // The pending-upload count hides once nothing is left to send, which shows the upload has
        // ended.
        await(() -> list.findViewById(R.id.txvUpCount).getVisibility() == android.view.View.GONE);
        // The answer index plus one becomes ItemResult. Item 1 was given choice 1, so its
        // ItemResult is 2, with the remark as Content; in parkPatrol, choice 0 gives 1.
        JsonObject item = server.store.first("emptyHouseInspects", "ID", 2101).getAsJsonArray("ItemList").get(1).getAsJsonObject();
        assertEquals(2, item.get("ItemResult").getAsInt());
        assertEquals("水龙头滴水", item.get("Content").getAsString());
    }

    /** A plan download that fails after the ID list came back leaves the patrols already on the phone. */
    @Test
    public void failedVacantHouseDownloadKeepsThePatrols() {
        EmptyHouseInspectActivity list = Robolectric.buildActivity(EmptyHouseInspectActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        android.view.View down = list.findViewById(R.id.lnlDown);
        down.performClick();
        // A re-enabled button together with one row shows that the first download has finished
        // before the failure is set.
        await(() -> ((ListView) list.findViewById(R.id.lsvEmptyHouse)).getAdapter().getCount() == 1 && down.isEnabled());
        // Only request code 205102 fails from now on; the ID list before it still succeeds.
        server.code("205102", c -> {
            throw new backend.Handlers.Failure("-1", "下载失败");
        });
        down.performClick();
        await(down::isEnabled);
        // A fresh screen reads only what is stored on the phone, so its one row proves the failed
        // download left the patrol in place.
        EmptyHouseInspectActivity again = Robolectric.buildActivity(EmptyHouseInspectActivity.class, new Intent()).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.lsvEmptyHouse)).getAdapter().getCount());
    }

    @Test
    public void parkPatrol() {
        ParkingInspectActivity list = Robolectric.buildActivity(ParkingInspectActivity.class, new Intent()).setup().get();
        patrol(list, R.id.lsvParking, ParkingInspectItem.class);
        await(() -> server.store.first("parkingInspects", "ID", 2301).get("PlanStatus").getAsInt() == 2);
        await(() -> list.findViewById(R.id.txvUpCount).getVisibility() == android.view.View.GONE);
        assertEquals(1, server.store.first("parkingInspects", "ID", 2301).getAsJsonArray("ItemList").get(0).getAsJsonObject()
                .get("ItemResult").getAsInt());
    }

    /** Download, open the first patrol, first item normal, second abnormal with a remark, save, upload. */
    private void patrol(Activity list, int listId, Class<? extends Activity> itemScreen) {
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        ListView rows = list.findViewById(listId);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Row 0's child view is passed so that a click handler reading the view gets one.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(itemScreen.getName(), open.getComponent().getClassName());

        Activity item = Robolectric.buildActivity(itemScreen, open).setup().get();
        ListView items = item.findViewById(R.id.lsvItem);
        // The seeded patrol has two items; choose relies on rows 0 and 1.
        assertEquals(2, items.getAdapter().getCount());
        item.findViewById(R.id.btnSave).performClick();
        // Saving is refused until every item is marked.
        assertEquals(false, item.isFinishing()); // items not checked yet
        choose(items, 0, 0, null);
        choose(items, 1, 1, "水龙头滴水");
        item.findViewById(R.id.btnSave).performClick();
        assertEquals(true, item.isFinishing());

        // Only the upload is started here; each caller awaits its own results.
        list.findViewById(R.id.lnlUp).performClick();
    }

    private static void choose(ListView items, int row, int which, String remark) {
        // Tapping the row opens the choice dialog, and idling lets it show before it is read.
        items.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
        // A remark is given only for the abnormal answer, which opens a dialog with a text field
        // that must be confirmed.
        if (remark != null) {
            Dialog input = ShadowDialog.getLatestDialog();
            findEdit(input.getWindow().getDecorView()).setText(remark);
            ((AlertDialog) input).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Searches depth-first in child order and returns the first EditText it finds, or null if the
     * tree has none.
     */
    private static android.widget.EditText findEdit(android.view.View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
