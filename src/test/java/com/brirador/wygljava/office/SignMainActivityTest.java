package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.signIn.SignMainActivity;
import com.brirador.wygljava.activity.signIn.SignRecordGroupCountUserCheckInfoActivity;
import com.brirador.wygljava.agent.data.entity.work.WorkMenuE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import backend.NwReply;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Attendance (menu 7706): without a location fix the server refuses the punch and the screen says
 * why; with one, the punch is recorded on the server at that place, and today's punches show a late
 * or early one as such; with the server's 7706B its statistics tab shows the team's day.
 */
@RunWith(RobolectricTestRunner.class)
public class SignMainActivityTest extends OfficeTestBase {

    private List<JsonObject> checks() {
        return server.store.find("checkRecords", r -> r.get("UserID").getAsLong() == 1001);
    }

    @Test
    public void punchIsRecordedWhereTheDeviceIs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the app's location client
        Field field = LocationClient.class.getDeclaredField("locationManager");
        field.setAccessible(true);
        LocationManager manager = (LocationManager) field.get(GlobalApplication.getInstance().getLocationClient());
        ShadowLocationManager location = shadowOf(manager);
        for (String provider : manager.getAllProviders()) {
            location.setProviderEnabled(provider, false);
        }
        SignMainActivity screen = launch(SignMainActivity.class, new Intent());
        screen.findViewById(R.id.btnCheck).performClick();
        await(() -> "未获取到位置，无法打卡".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(checks().isEmpty());

        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2);
        here.setLongitude(120.1);
        here.setTime(System.currentTimeMillis());
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        screen.findViewById(R.id.btnCheck).performClick();
        TextView result = screen.findViewById(R.id.txvResult);
        await(() -> result.getText().toString().startsWith("打卡成功"));
        assertEquals("120.1,30.2", checks().get(0).get("CheckAddress").getAsString());

        // the off-duty punch, then today's punches (tap on the result) show each as the server judged it
        // (CheckResult 0 normal, 1 late, 2 early)
        screen.findViewById(R.id.btnCheck).performClick();
        await(() -> checks().size() == 2);
        screen.findViewById(R.id.txvResult).performClick();
        SignRecordGroupCountUserCheckInfoActivity day = launch(SignRecordGroupCountUserCheckInfoActivity.class, started(screen));
        View punches = day.findViewById(R.id.lsvCheckInfo);
        String[] label = {"正常打卡", "迟到", "早退"};
        await(() -> checks().stream().allMatch(r -> listShows(punches, label[r.get("CheckResult").getAsInt()])));
    }

    /** The server's 7706B (handed on by the work tab) gives 考勤 its 统计 tab: the team's day, user by user. */
    @Test
    public void statisticsTabShowsTheTeamsDay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, new Intent());
        View work = main.findViewById(R.id.lv_work);
        await(() -> findText(work, "考勤") != null);
        tap((View) findText(work, "考勤").getParent().getParent());
        SignMainActivity screen = launch(SignMainActivity.class, started(main));
        View bar = screen.findViewById(R.id.bottomBar);
        assertTrue(shows(bar, "统计"));
        tap(findText(bar, "统计"));
        await(() -> listShows(screen.findViewById(R.id.lsvUser), "王芳  工程部"));
    }

    /**
     * Without team rights, statistics tapped before the screen has its rights reply shows the own month (here one late
     * arrival and one missing punch), not the team's day.
     */
    @Test
    public void withoutTeamRightsStatisticsShowsTheOwnRecord() {
        CountDownLatch tapped = new CountDownLatch(1);
        server.code("104064", c -> {
            try {
                tapped.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            JsonObject none = new JsonObject();
            none.addProperty("Right", 0);
            return NwReply.ok(none);
        });
        String today = DataUtils.getNowToFormatShort();
        JsonObject late = new JsonObject();
        late.addProperty("UserID", 1001);
        late.addProperty("CheckDate", today);
        late.addProperty("CheckTime", today + " 09:12:00");
        late.addProperty("WorkTime", "09:00");
        late.addProperty("CheckResult", 1);
        server.store.insert("checkRecords", null, late);
        JsonObject missing = new JsonObject();
        missing.addProperty("UserID", 1001);
        missing.addProperty("CheckDate", today);
        missing.addProperty("WorkTime", "12:30");
        missing.addProperty("CheckResult", 3);
        server.store.insert("checkRecords", null, missing);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WorkMenuE statistics = new WorkMenuE();
        statistics.MenuID = "7706B";
        EventBus.getDefault().postSticky(statistics);
        SignMainActivity screen = launch(SignMainActivity.class, new Intent());
        EventBus.getDefault().removeStickyEvent(statistics);
        tap(findText(screen.findViewById(R.id.bottomBar), "统计"));
        tapped.countDown();
        await(() -> screen.findViewById(R.id.txvComeLate) != null && "1".equals(((TextView) screen.findViewById(R.id.txvComeLate)).getText().toString()));
        // a missing punch in the noon hour is listed at its scheduled time
        assertNotNull(findText(screen.findViewById(R.id.lsvMissing), t -> t.endsWith("）12:30")));
    }
}
