/*
 * Voids an order that is waiting for dispatch (status 12). The test picks a reason from the
 * dictionary picker, types a note and submits. It then checks that the status became 50 and that
 * the stored cancel reason holds the picked item's id.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOInvalidOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOInvalidOrderActivityTest extends WOTestBase {

    /** Void with a reason from the dictionary. */
    @Test
    public void voidsWithAReason() {
        WOInvalidOrderActivity screen = startAction(WOInvalidOrderActivity.class, "void", order(12));
        click(screen.findViewById(R.id.tv_invalid_reason));
        // The dictionary item has id 1; that id, not its text, is what the server stores.
        pick(screen, "com.brirador.delegate.ui.SelectDictionaryActivity", new Intent().putExtra("extra_result", item(1, "重复报事")));
        ((EditText) screen.findViewById(R.id.et_invalid_content)).setText("重复报事");
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        assertEquals("50", status());
        // The cancelReason value "1" matches the dictionary item id picked above.
        assertEquals("1", Store.str(server.store.first("woOrders", "id", 9001), "cancelReason"));
    }
}
