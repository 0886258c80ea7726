package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A fee with two credit notes (negative bills whose RefChargeDetailID names it) on the cashier
 * screen of 赵敏: picking or dropping a bill picks or drops the bills it is linked with, and each
 * bill counts once in the amount to pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeQueryDetailOffsetTest extends ChargeTestBase {
    private ChargeQueryDetailActivity activity;

    /** A credit note of 20261001-20261031 (ChargeDetailIDList 9001), shown with billDate. */
    private void creditNote(String id, double amount, String billDate) {
        JsonObject note = server.store.first("chargeUnpaid", "ChargeDetailIDList", "9001").deepCopy();
        note.addProperty("ChargeDetailIDList", id);
        note.addProperty("ContractNo", "C" + id);
        note.addProperty("BillAmount", amount);
        note.addProperty("BillDate", billDate);
        note.addProperty("RefChargeDetailID", "9001");
        server.store.insert("chargeUnpaid", null, note);
    }

    /** Taps the bill row showing billDate in the opened fee group (laid out first, so that its list is there). */
    private void tapBill(String billDate) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        click(billRow(root, billDate).findViewById(R.id.rllItem));
    }

    /** The row of the bills' list under view showing billDate, or null. */
    private static View billRow(View view, String billDate) {
        if (view instanceof RecyclerView) {
            View row = rowShowing((RecyclerView) view, billDate::equals);
            if (row != null && row.findViewById(R.id.txvBillDate) != null) {
                return row;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = billRow(((ViewGroup) view).getChildAt(i), billDate);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void creditNotesArePickedAndDroppedWithTheirFeeOnce() {
        creditNote("9051", -20, "20261010-20261010");
        creditNote("9052", -30, "20261020-20261020");
        activity = start(ChargeQueryDetailActivity.class, cashierIntent());
        TextView payValue = activity.findViewById(R.id.txvPayValue);
        // all selected: 268.50 + 268.50 - 20 - 30
        await(() -> "¥487.00".equals(payValue.getText().toString()));
        click(activity.findViewById(R.id.tableItem));

        // dropping the first note drops its fee; picking the fee again picks that note, the other stays in once
        tapBill("20261010-20261010");
        assertEquals("¥238.50", payValue.getText().toString());
        tapBill("20261001-20261031");
        assertEquals("¥487.00", payValue.getText().toString());

        // dropping both notes leaves the fee out
        tapBill("20261010-20261010");
        tapBill("20261020-20261020");
        assertEquals("¥268.50", payValue.getText().toString());
    }
}
