/*
 * Adds one invoice title and edits another from a customer's title list, checking both the server
 * store and the list. The list starts with one title. After the add screen saves and finishes, its
 * result is fed back to the list, which reloads to two. The edit screen opens with the existing
 * title filled in, and saving it updates that server row, so the table still has two rows.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeAddOrEditBillActivity;
import com.brirador.wygljava.activity.charge.ChargeBillListActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/**
 * Invoice titles (发票抬头) of a customer: one is added from the title list and another edited; the
 * server holds both and the list shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeAddOrEditBillTest extends ChargeTestBase {

    @Test
    public void titleIsAddedAndAnotherEdited() throws Exception {
        // as the pay-confirm page opens the list (ll_ticket)
        ChargeBillListActivity list = start(ChargeBillListActivity.class, new Intent(app, ChargeBillListActivity.class).putExtra("CustomerID", 7001L));
        ListView titles = list.findViewById(R.id.lv_bill_info);
        // The customer starts with one title, so the add below takes the list to two.
        await(() -> titles.getAdapter().getCount() == 1);

        click(list.findViewById(R.id.lnlTopRightAdd));
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        // Opens the add screen from the intent the list screen started.
        ChargeAddOrEditBillActivity add = open(toAdd);
        ((EditText) add.findViewById(R.id.et_bill_title)).setText("阳光科技有限公司");
        ((EditText) add.findViewById(R.id.et_tax_code)).setText("91310000MA1FL8XQ3K");
        click(add.findViewById(R.id.btn_save));
        // The screen finishes only after the save has gone through, so the server row can be read
        // right after.
        await(add::isFinishing);
        JsonObject company = server.store.first("chargeBillTitles", "BillTitle", "阳光科技有限公司");
        assertEquals("91310000MA1FL8XQ3K", Store.str(company, "CustomerTaxCode"));
        // Hands the add screen's result back to the list as if it had returned, which makes the
        // list reload to two titles.
        shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        await(() -> titles.getAdapter().getCount() == 2);

        // the personal title 赵敏 is edited
        rowShowing(titles, "赵敏").findViewById(R.id.ll_edit).performClick();
        ChargeAddOrEditBillActivity edit = open(shadowOf(list).getNextStartedActivity());
        EditText title = edit.findViewById(R.id.et_bill_title);
        // The edit screen opens with the chosen row's current title filled in.
        assertEquals("赵敏", title.getText().toString());
        title.setText("赵敏（个人）");
        click(edit.findViewById(R.id.btn_save));
        await(edit::isFinishing);
        // The edit updates the existing row with BillID 8001 in place, and the table still holds
        // two titles, so no new row was added.
        assertEquals("赵敏（个人）", Store.str(server.store.first("chargeBillTitles", "BillID", 8001), "BillTitle"));
        assertEquals(2, server.store.table("chargeBillTitles").size());
    }
}
