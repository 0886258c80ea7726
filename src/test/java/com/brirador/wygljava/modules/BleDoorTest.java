/*
 * Drives the BLE door list and the one-tap door screen under Robolectric. The system property
 * intelligoo.inRange controls which serial the door scan reports, and routeToServer sends the
 * named host to the test server. The list test marks one serial in range and waits for the list to
 * finish itself. It then starts the intent the list launched and taps open. The other two tests
 * start the door screen directly with a serial that is either not in range or not listed by the
 * server.
 */
package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.mvpmodule.bleOpenDoor.BleDoorListActivity;
import com.brirador.wygljava.mvpmodule.bleOpenDoor.BleOpenDoorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * BLE doors (menu 7717): the project's doors come from the HGJ host the code names (reached through
 * the proxy setting); the one door the scan finds in range opens its one-tap screen, which opens it
 * through the door SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class BleDoorTest extends ModulesTestBase {

    @After
    public void outOfRange() {
        // Cleared after each test so a serial put in range by one test cannot leak into the next;
        // the out-of-range test depends on no property being set.
        System.clearProperty("intelligoo.inRange");
    }

    @Test
    public void theDoorInRangeOpens() {
        routeToServer("opendev.service.example");
        // Only this serial is reported in range, so the list is expected to pick it and hand off
        // to the open-door screen.
        System.setProperty("intelligoo.inRange", "D3101002");
        BleDoorListActivity list = start(BleDoorListActivity.class,
                new Intent(app, BleDoorListActivity.class).putExtra(MainActivity.EXTRA_TITLE, "蓝牙开门"));
        // The main looper is idled in 100 ms steps inside the wait so posted and delayed
        // main-thread work runs. The loop ends once the list finishes after launching the door
        // screen.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.isFinishing();
        });
        Intent open = shadowOf(list).getNextStartedActivity();
        // The hand-off must carry the key and the 3101 id for the door with serial D3101002, since
        // the door screen uses these extras.
        assertEquals("EK3101002", open.getStringExtra("eKey"));
        assertEquals(3101, open.getIntExtra("convertId", 0));

        // The exact intent the list started is reused, so the door screen sees the same extras it
        // would in the app.
        BleOpenDoorActivity door = start(BleOpenDoorActivity.class, open);
        click(door.findViewById(R.id.wv_open_door));
        assertEquals("欢迎回家", ((TextView) door.findViewById(R.id.tv_open_door)).getText().toString());
    }

    @Test
    public void aDoorOutOfRangeIsNotShownAsOpened() {
        // No in-range property is set, so the scan finds nothing and the tap must end in the
        // failure text rather than the welcome text.
        BleOpenDoorActivity door = start(BleOpenDoorActivity.class, new Intent(app, BleOpenDoorActivity.class)
                .putExtra("convertId", 3101).putExtra("devSn", "D3101002").putExtra("devType", "1"));
        click(door.findViewById(R.id.wv_open_door));
        assertEquals("开门失败", ((TextView) door.findViewById(R.id.tv_open_door)).getText().toString());
    }

    @Test
    public void updateOfADoorNoLongerListedIsNotReportedAsDone() {
        routeToServer("opendev.service.example");
        // D3109999 is not among the doors the routed host lists, so the update is expected to end
        // in the not-found toast.
        BleOpenDoorActivity door = start(BleOpenDoorActivity.class, new Intent(app, BleOpenDoorActivity.class)
                .putExtra("convertId", 3101).putExtra("devSn", "D3109999").putExtra("devType", "1"));
        click(findText(door.getWindow().getDecorView(), "更新门禁"));
        await(() -> "更新门禁失败，未找到该门禁".equals(ShadowToast.getTextOfLatestToast()));
    }
}
