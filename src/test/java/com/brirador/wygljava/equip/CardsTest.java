/*
 * Opens read-only screens straight from intents and waits for the server's data to show. The
 * screens are an equipment card with one inspection's record, an equipment room's card with its
 * sub-equipment and repair tabs, a card for equipment the server has no record of, and the visa
 * list with one visa opened. A helper climbs from a tab's label up to the first parent with a
 * click listener, so the tab itself gets the click.
 */
package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipInfo;
import com.brirador.wygljava.activity.equip.InspectListActivity;
import com.brirador.wygljava.activity.maintenanceVisaSheet.MaintenanceVisaSheetMainActivity;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Read-only cards: the equipment card a scanned QR opens (MainActivity.gotoEquip), the record of
 * one inspection, and the maintenance visas (menu 7711) with one visa's basic data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class CardsTest extends EquipTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tab cursor is decoded as a bitmap
    public void equipmentCardAndInspectionRecord() {
        EquipInfo card = Robolectric.buildActivity(EquipInfo.class, new Intent().putExtra("EquipID", 701L)).setup().get();
        // The card fills in after the server answers, so the test waits for a text from the
        // equipment's record.
        await(() -> findText(card.getWindow().getDecorView(), "ISG50-160") != null);

        Intent record = new Intent().putExtra("extra_equip_name", "1号生活水泵").putExtra("extra_inspect_id", "601")
                .putExtra("extra_check_item_count", 2).putExtra("extra_complete_count", 2);
        InspectListActivity list = Robolectric.buildActivity(InspectListActivity.class, record).setup().get();
        await(() -> ((ListView) list.findViewById(R.id.lsvEquip)).getAdapter().getCount() == 2);
        // The count line matches the two count extras, 2 checked of 2.
        assertEquals("已检 2/2 项，用时 0 秒", text(list.getWindow().getDecorView(), R.id.txvCount));
    }

    /** An equipment room's card: its 下级设备 and 维修记录 pages list the server's records of it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tab cursor is decoded as a bitmap
    public void equipmentRoomCardListsItsEquipmentAndRepairs() {
        EquipInfo card = Robolectric.buildActivity(EquipInfo.class, new Intent().putExtra("EquipID", 700L)).setup().get();
        await(() -> findText(card.getWindow().getDecorView(), "下级设备") != null);
        tab(card, "下级设备");
        await(() -> findText(card.getWindow().getDecorView(), "1号生活水泵") != null);
        tab(card, "维修记录");
        await(() -> findText(card.getWindow().getDecorView(), "排污泵浮球卡死") != null);
    }

    /** A card whose equipment the server answers with no record says so instead of crashing. */
    @Test
    public void cardOfEquipmentWithoutRecordSaysSo() {
        // Code 2037 is answered with an empty list, so the card for 799 gets no record. The test
        // then waits for a dialog that shows the no-record message.
        server.code("2037", c -> backend.NwReply.ok(new java.util.ArrayList<>()));
        Robolectric.buildActivity(EquipInfo.class, new Intent().putExtra("EquipID", 799L)).setup();
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && findText(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "没有查询到该设备信息") != null);
    }

    /**
     * The label view may carry no click listener of its own, so the walk goes up to the clickable
     * parent that holds it.
     */
    private static void tab(EquipInfo card, String name) {
        android.view.View tab = findText(card.getWindow().getDecorView(), name);
        while (!tab.hasOnClickListeners()) {
            tab = (android.view.View) tab.getParent();
        }
        click(tab);
    }

    @Test
    public void visasAndOneVisa() {
        MaintenanceVisaSheetMainActivity main = Robolectric.buildActivity(MaintenanceVisaSheetMainActivity.class, new Intent()).setup().get();
        ListView rows = main.findViewById(R.id.lsvVisa);
        // The visa list loads one row from the server. Tapping it starts the same activity with
        // the visa's ID extra, 2801.
        await(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(2801L, open.getLongExtra("ID", 0));

        // Opened with an ID extra, the same activity shows one visa's details instead of the list.
        MaintenanceVisaSheetMainActivity visa = Robolectric.buildActivity(MaintenanceVisaSheetMainActivity.class, open).setup().get();
        await(() -> "WX202401001".equals(text(visa.getWindow().getDecorView(), R.id.tv_ServicesID)));
        assertEquals("王芳", text(visa.getWindow().getDecorView(), R.id.tv_CustomerName));
    }
}
