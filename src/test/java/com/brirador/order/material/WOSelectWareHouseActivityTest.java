/*
 * Opens the store-house picker with no extras, waits for a named store house to be listed, taps
 * it, and reads the returned WOWarehouseBean from the result intent.
 */
package com.brirador.order.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brirador.delegate.bean.work_order.material.WOWarehouseBean;
import com.brirador.order.WOTestBase;
import com.brirador.order.ui.WOSelectWareHouseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Kotlin screen: in the build once the module's .kt files are compiled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOSelectWareHouseActivityTest extends WOTestBase {

    /** Lists the store houses; the one tapped is returned. */
    @Test
    public void picksAStoreHouse() {
        WOSelectWareHouseActivity screen = start(WOSelectWareHouseActivity.class, new Intent(app, WOSelectWareHouseActivity.class));
        await(() -> findText(screen.getWindow().getDecorView(), "翠湖苑仓库") != null);
        tap(screen, "翠湖苑仓库");
        // No await is needed here: the tap alone must set the result and close the screen.
        assertTrue(screen.isFinishing());
        WOWarehouseBean picked = (WOWarehouseBean) shadowOf(screen).getResultIntent().getSerializableExtra("result");
        // The tapped store house has id 2 in the server's data.
        assertEquals(2, picked.getId());
    }
}
