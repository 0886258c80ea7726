/*
 * Reports completion of an order in handling (status 20), using field template 2. The test first
 * submits with only a repair price and checks the status stays 20, because the template's required
 * remark is empty. It then fills the remark and submits again. The order should now wait for
 * confirmation (status 23), with the price stored as servicePayAmount.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOOrderCompletionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOOrderCompletionActivityTest extends WOTestBase {

    /** Completion needs the template's required remark; with it and the repair price the order waits for confirmation. */
    @Test
    public void reportsCompletionWithPrice() {
        Intent intent = new Intent(app, WOOrderCompletionActivity.class);
        intent.putExtras(startIntent("accomplish", order(20)));
        // Template 2 supplies the completion form's field rules, including the required remark
        // that blocks the first submit.
        intent.putExtra("extra_template", templates(2));
        WOOrderCompletionActivity screen = start(WOOrderCompletionActivity.class, intent);
        ((EditText) screen.findViewById(R.id.et_repair_price)).setText("35.5");
        click(screen.findViewById(R.id.tv_submit));
        // The status is still 20 right after the first submit, so nothing was sent while the
        // required remark was empty.
        assertEquals("20", status());
        ((EditText) screen.findViewById(R.id.et_complete_instructions)).setText("已更换水管");
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        assertEquals("23", status());
        // The stored amount is read as text and parsed; the 0.001 tolerance lets 35.5 match even
        // if it is kept as 35.50.
        assertEquals(35.5, Double.parseDouble(Store.str(server.store.first("woOrders", "id", 9001), "servicePayAmount")), 0.001);
    }
}
