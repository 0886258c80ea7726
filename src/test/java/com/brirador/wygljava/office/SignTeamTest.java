/*
 * Seeds one late punch of today for colleague 1002, opens team attendance with the 7706B menu
 * posted as a sticky event, and goes to the statistics tab. It then finds 王芳's row, checks that
 * the intent it starts carries her user ID, and opens that day's punch screen to check the name,
 * the punch time and the late mark.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.signIn.SignRecordGroupCountUserCheckInfoActivity;
import com.brirador.wygljava.activity.signIn.SignTeamActivity;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Team attendance (menu 7706A): the statistics tab lists each colleague's punches of the day; a
 * colleague's row opens that day's punches with late arrivals marked.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTeamTest extends OfficeTestBase {

    @Test
    public void colleaguesDayOpensFromTeamStatistics() {
        // The punch is dated today, because the statistics tab shows the current day.
        String today = DataUtils.getNowToFormatShort();
        JsonObject punch = new JsonObject();
        punch.addProperty("UserID", 1002);
        punch.addProperty("CheckDate", today);
        punch.addProperty("CheckTime", today + " 09:12:00");
        punch.addProperty("WorkTime", "09:00");
        punch.addProperty("InOff", 1);
        punch.addProperty("LocationType", 2);
        // CheckResult 1 is the late result, which matches CheckTime 09:12 against WorkTime 09:00.
        punch.addProperty("CheckResult", 1);
        punch.addProperty("CheckAddress", "阳光花园服务中心");
        server.store.insert("checkRecords", null, punch);

        // the work menus carry the team-statistics right (posted as the workbench does)
        WorkMenuE statistics = new WorkMenuE();
        statistics.MenuID = "7706B";
        // Posted sticky before launch, so the activity receives it when it subscribes.
        EventBus.getDefault().postSticky(statistics);
        SignTeamActivity team = launch(SignTeamActivity.class, new Intent());
        // The sticky event is removed right after launch so it does not carry over into other
        // tests.
        EventBus.getDefault().removeStickyEvent(statistics);
        // Child 1 of the bottom bar is the statistics tab.
        tap(((ViewGroup) team.findViewById(R.id.bottomBar)).getChildAt(1));
        ListView users = team.findViewById(R.id.lsvUser);
        // The row text joins name, department and punch count, here 1 for the single seeded punch.
        await(() -> listShows(users, "王芳  工程部  打卡1次"));
        int row = 0;
        // Each row view is a TextView. The scan stops at the first row that starts with 王芳, which
        // the wait above has already shown is there.
        while (!((TextView) users.getAdapter().getView(row, null, users)).getText().toString().startsWith("王芳")) {
            row++;
        }
        users.performItemClick(null, row, row);
        Intent open = started(team);
        // The colleague's ID travels as a long extra.
        assertEquals(1002, open.getLongExtra("UserID", 0));

        SignRecordGroupCountUserCheckInfoActivity day = launch(SignRecordGroupCountUserCheckInfoActivity.class, open);
        await(() -> shows(day.findViewById(R.id.lsvCheckInfo), "迟到"));
        assertEquals("王芳", ((TextView) day.findViewById(R.id.txvUserName)).getText().toString());
        // The time shown is the clock part of CheckTime.
        assertEquals("09:12", ((TextView) day.findViewById(R.id.txvCheckTime)).getText().toString());
    }
}
