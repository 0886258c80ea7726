package com.brirador.wygljava.office;


import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.matter.MatterTimer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.NwReply;

/**
 * Work reminders (the to-do list of one kind): the user's reminders are listed; opening one marks
 * it read on the server and it leaves the list; with none yet ("数据为空") the list stays empty until
 * a refresh finds one.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterTimerTest extends OfficeTestBase {

    @Test
    public void openingAReminderMarksItRead() throws Exception {
        MatterTimer screen = launch(MatterTimer.class, new Intent());
        PullToRefreshListView rows = screen.findViewById(R.id.lv_data);
        await(() -> listShows(rows, "合同到期提醒"));
        ListView list = rows.getRefreshableView();
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.lylt_all).performClick();
        await(() -> server.store.first("oaTimers", "ID", 5301).get("IsRead").getAsInt() == 1 && !listShows(rows, "合同到期提醒"));
    }

    @Test
    public void noRemindersYetThenARefreshListsTheNewOne() throws Exception {
        int[] asked = new int[1];
        server.code("2514", c -> {
            if (asked[0]++ == 0) {
                return NwReply.fail("-1", "数据为空");
            }
            JsonArray rows = new JsonArray();
            rows.add(server.store.first("oaTimers", "ID", 5301));
            JsonObject page = new JsonObject();
            page.add("RecordList", rows);
            return NwReply.ok(page);
        });
        MatterTimer screen = launch(MatterTimer.class, new Intent());
        PullToRefreshListView rows = screen.findViewById(R.id.lv_data);
        await(() -> asked[0] == 1);
        pull(rows, true);
        await(() -> listShows(rows, "合同到期提醒"));
    }
}
