/*
 * Tests the template value picker, which gets its field through a sticky EventBus event and not
 * through the intent. The test takes the service_levelid field from template 0, posts it as sticky
 * and starts the screen. Then it taps a value and checks that position 1 comes back as the result.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOSelectOrderParamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOSelectOrderParamActivityTest extends WOTestBase {

    /** Shows the values of the template field posted to it and returns the key of the one tapped. */
    @Test
    public void picksATemplateValue() {
        // get() throws if template 0 has no service_levelid field, which fails the test at this
        // point.
        com.brirador.delegate.bean.WOFlowTemplateBean field = templates(0).stream()
                .filter(f -> "service_levelid".equals(f.fieldNameEn)).findFirst().get();
        // A sticky event stays posted, so the screen gets it when it registers after start; code 5
        // is the event type the screen listens for.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new com.brirador.delegate.bean.EventBean<>(5, field));
        WOSelectOrderParamActivity screen = start(WOSelectOrderParamActivity.class, new Intent(app, WOSelectOrderParamActivity.class));
        tap(screen, "紧急");
        assertTrue(screen.isFinishing());
        // The result is the index of the tapped value in the field's list, here 1; -1 stands for a
        // missing extra.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra(WOSelectOrderParamActivity.EXTRA_RESULT_POS, -1));
    }
}
