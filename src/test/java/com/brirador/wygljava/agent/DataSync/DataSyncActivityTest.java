/*
 * Robolectric tests for the data-sync screen, which is opened the way the work tab's menu does and
 * then started with one tap on the sync button. The button becomes enabled again when the run
 * ends, and both tests wait for that. Each task's row in the task container ends up with its
 * outcome in its text.
 */
package com.brirador.wygljava.agent.DataSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.DataSyncActivity;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import backend.RestCall;

/** The data-sync menu (7745): one tap runs each offline task in turn, each row showing its outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class DataSyncActivityTest extends ScreenTestBase {

    @Test
    public void syncRunsEveryTaskInTurn() throws Exception {
        DataSyncActivity sync = openFromTheMenu();
        LinearLayout rows = sync.findViewById(R.id.lnl_data_sync_tasks);
        Button button = sync.findViewById(R.id.btn_data_sync);
        click(button);
        // The wait allows up to 30 seconds, because the tasks run one after another.
        await(30000, button::isEnabled);
        for (int i = 0; i < rows.getChildCount(); i++) {
            String row = ((TextView) rows.getChildAt(i)).getText().toString();
            assertEquals(row, true, row.endsWith("同步完成"));
        }
        // Four rows mean four tasks, and every one of them reached 同步完成.
        assertEquals(4, rows.getChildCount());
    }

    @Test
    public void unavailableServerEndsEveryTaskWithItsFailure() throws Exception {
        DataSyncActivity sync = openFromTheMenu();
        LinearLayout rows = sync.findViewById(R.id.lnl_data_sync_tasks);
        Button button = sync.findViewById(R.id.btn_data_sync);
        // the server is down for maintenance: every request gets 503 with no envelope
        server.rest("newseeserver.aspx", call -> new RestCall.Raw(503, "text/plain;charset=UTF-8",
                "Service Unavailable".getBytes(StandardCharsets.UTF_8)));
        click(button);
        await(30000, button::isEnabled);
        for (int i = 0; i < rows.getChildCount(); i++) {
            String row = ((TextView) rows.getChildAt(i)).getText().toString();
            assertTrue(row, row.contains("下载失败"));
        }
    }

    /** Opens the screen as the work tab's menu 7745 does. */
    private DataSyncActivity openFromTheMenu() throws Exception {
        // MainActivity is only created, which is enough for gotoWorkDetail to start the next
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        WorkMenuE menu = new WorkMenuE();
        menu.MenuID = "7745";
        menu.MenuName = "数据同步";
        main.gotoWorkDetail(menu);
        // open starts the intent that gotoWorkDetail recorded for menu 7745 and returns the
        // resulting activity.
        return open(shadowOf(main).getNextStartedActivity());
    }
}
