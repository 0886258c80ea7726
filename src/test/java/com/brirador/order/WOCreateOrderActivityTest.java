/*
 * Raises a new order through the create screen under Robolectric, with style type 1. The test
 * fills the contact and content fields and answers the classification picker with a built
 * classification. It then submits and follows the returned order id into the fake server's store.
 * There it checks the title, the classification name and the starting status. The order of steps
 * matters: the screen must finish loading before the form is touched, and the classification must
 * come back before the submit.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WOClassifyBean;
import com.brirador.order.ui.WOCreateOrderActivity;
import com.brirador.order.ui.WOSelectReportClassifyActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOCreateOrderActivityTest extends WOTestBase {

    /** Raises a repair order with a classification; the server then holds it waiting for dispatch. */
    @Test
    public void raisesAnOrderThatTheServerHolds() {
        Intent intent = new Intent(app, WOCreateOrderActivity.class);
        // The style type picks which kind of order is raised; the picker check below expects the
        // report-classification screen for it.
        intent.putExtra("extra_style_type", 1);
        WOCreateOrderActivity create = start(WOCreateOrderActivity.class, intent);
        // The screen sets tag -101 on the service-type view only after its data has loaded, so the
        // form is filled only once that tag exists.
        await(() -> create.findViewById(R.id.tv_service_type).getTag(-101) != null);

        ((EditText) create.findViewById(R.id.et_contacts)).setText("赵敏");
        ((EditText) create.findViewById(R.id.et_contacts_mobile)).setText("13900000001");
        ((EditText) create.findViewById(R.id.et_order_subject)).setText("楼道灯不亮");
        ((EditText) create.findViewById(R.id.et_order_content)).setText("3楼楼道灯损坏");
        click(create.findViewById(R.id.tv_service_type));
        ShadowActivity shadow = shadowOf(create);
        // Taking the next started intent also consumes it, so the result below is delivered
        // against that same intent.
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(WOSelectReportClassifyActivity.class.getName(), picker.getComponent().getClassName());
        WOClassifyBean lamp = new WOClassifyBean();
        lamp.id = 12;
        lamp.typeName = "灯具损坏";
        // The classification comes back with id 12 and a name; only the name is asserted on the
        // stored order below.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result", lamp));

        // Clicking this view submits the form, as the finish awaited next shows.
        click(create.findViewById(R.id.tv_subject));
        await(create::isFinishing);
        // The new order's id comes back in the result intent; if it is missing, 0 is read and the
        // lookup below finds nothing.
        long id = shadow.getResultIntent().getLongExtra("extra_result_order_id", 0);
        List<JsonObject> held = server.store.find("woOrders", o -> Store.eq(o, "id", id));
        // Exactly one stored order may carry that id, which catches both a missing and a
        // duplicated save.
        assertEquals(1, held.size());
        assertEquals("楼道灯不亮", Store.str(held.get(0), "title"));
        assertEquals("灯具损坏", Store.str(held.get(0), "serviceTypeName"));
        // A new order starts at status 12, the state of waiting for dispatch.
        assertEquals("12", Store.str(held.get(0), "serviceStatus"));
        assertTrue(Activity.RESULT_OK == shadow.getResultCode());
    }
}
