/*
 * A Robolectric test of charging an order in status 20. A labor cost of 30 and a material cost of
 * 20 are typed, and a payment type is picked. After the submit, the server's charge row and the
 * screen's result intent are checked.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOChargeActivityTest extends WOTestBase {

    /** Charge: the server holds the charge and the screen returns its payment link. */
    @Test
    public void chargesAndReturnsThePaymentLink() {
        WOChargeActivity screen = startAction(WOChargeActivity.class, "charge", order(20));
        ((EditText) screen.findViewById(R.id.et_labor_cost)).setText("30");
        ((EditText) screen.findViewById(R.id.et_material_cost)).setText("20");
        click(screen.findViewById(R.id.tv_pay_type));
        // The payment type comes back as a dictionary item with code 1.
        pick(screen, "com.brirador.delegate.ui.SelectDictionaryActivity", new Intent().putExtra("extra_result", item(1, "现金")));
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        String sum = Store.str(server.store.find("woCharges", c -> Store.eq(c, "serviceId", 9001)).get(0), "chargeSum");
        // chargeSum is labor plus material, 30 + 20 = 50, read from text and compared within
        // 0.001.
        assertEquals(50.0, Double.parseDouble(sum), 0.001);
        // The returned payment link must carry an orderNo parameter.
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra(WOChargeActivity.EXTRA_PAYMENT_URL).contains("orderNo="));
    }
}
