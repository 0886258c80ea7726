/*
 * Opens the module's main screen the way a host app does, through Constant.startWO with the class
 * name as a string. The test checks the intent that call starts, then launches the main screen
 * from that same intent. It waits for the menus to render and reads the dispatch count shown next
 * to its label. The overview and new-today labels must also be present.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirador.delegate.globle.Constant;
import com.brirador.order.ui.WOMainActivity;
import com.brirador.order.ui.WOOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOMainActivityTest extends WOTestBase {

    /** Opened as the host opens it; shows the menus and the to-do counts the server holds. */
    @Test
    public void opensThroughStartWOAndShowsMenusWithCounts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startWO returns true and starts the named class from the plain host activity, as the
        // component check below confirms.
        assertTrue(Constant.startWO(host, "com.brirador.order.ui.WOMainActivity", new Intent()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WOMainActivity.class.getName(), started.getComponent().getClassName());

        // The main screen is started with the exact intent startWO built, so any extras it adds
        // reach the screen.
        WOMainActivity main = start(WOMainActivity.class, started);
        await(() -> texts(main.getWindow().getDecorView()).contains("待分派"));
        List<String> shown = texts(main.getWindow().getDecorView());
        // the seeded order 9001 waits for dispatch (12)
        int dispatch = shown.indexOf("待分派");
        // The count is the text right after the label in view order, so the value is tied to the
        // layout keeping the number after its label; 1 counts the single seeded order.
        assertEquals("1", shown.get(dispatch + 1));
        assertTrue(shown.contains("工单总览"));
        assertTrue(shown.contains("今日新增"));
    }
}
