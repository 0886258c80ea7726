/*
 * Exercises the meeting screens against the test server's store. The detail screen is loaded by
 * meeting id, and the center screen, opened through openCenter, signs in or asks for leave. The
 * push delegate is fed §-separated payloads to check which activities it starts. Server-side
 * effects are checked by reading server.store directly. Each check therefore waits with await
 * until the asynchronous request has landed.
 */
package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.Launcher;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.receiver.PushDelegateActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.mvpmodule.ui.ConferenceCenterActivity;
import com.brirador.wygljava.mvpmodule.ui.ConferenceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * Meetings: the detail comes from the server (a meeting not yet signed offers the scan); signing in
 * records the attendance there, and a second sign-in is refused; a meeting notification opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ConferenceTest extends ModulesTestBase {

    /**
     * The center screen needs both extras; only the id varies. In the server data, 301 is a
     * meeting not yet signed and 302 one already signed.
     */
    private ConferenceCenterActivity openCenter(int meetingId) {
        return start(ConferenceCenterActivity.class, new Intent(app, ConferenceCenterActivity.class)
                .putExtra(ConferenceCenterActivity.EXTRA_CONFERENCE_NAME, "月度物业服务例会")
                .putExtra(ConferenceCenterActivity.EXTRA_CONFERENCE_ID, meetingId));
    }

    @Test
    public void detailThenSignInIsRecorded() {
        ConferenceDetailActivity detail = start(ConferenceDetailActivity.class, new Intent(app, ConferenceDetailActivity.class)
                .putExtra(ConferenceDetailActivity.EXTRA_MEETING_ID, 301));
        await(() -> shows(detail, "月度物业服务例会"));
        assertTrue(shows(detail, "未签到"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_scan_sign).getVisibility());

        ConferenceCenterActivity center = openCenter(301);
        click(center.findViewById(R.id.tv_sign));
        // Waits until an attendance row for meeting 301 exists, then checks that the same sign-in
        // set the meeting record's receipt field to "1".
        await(() -> !server.store.find("meetingAttendance", r -> Store.eq(r, "meetingId", "301")).isEmpty());
        assertEquals("1", Store.str(server.store.first("meetings", "id", 301), "receipt"));
    }

    @Test
    public void signedMeetingIsNotSignedAgain() {
        openCenter(302);
        // Merely opening the center for 302 must raise the refusal toast; the count of 1 then
        // shows no second attendance row was written.
        await(() -> "您已签到，不能重复签到，谢谢！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.find("meetingAttendance", r -> Store.eq(r, "meetingId", "302")).size());
    }

    @Test
    public void leaveIsReportedAsLeave() {
        ConferenceCenterActivity center = openCenter(301);
        click(center.findViewById(R.id.tv_ask_for_leave));
        // Leave goes through a confirm dialog, and the outcome appears as the message of the
        // latest dialog, which is what the wait polls.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        await(() -> "请假成功".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString()));
    }

    @Test
    public void homeNotificationOpensTheLauncherOnce() {
        // A login token is stored before the tap so the delegate routes as for a logged-in user.
        LocalStoreSingleton.getInstance().storeLoginUserToken("token-1001");
        PushDelegateActivity tap = Robolectric.buildActivity(PushDelegateActivity.class, new Intent(app, PushDelegateActivity.class)
                .putExtra(PushDelegateActivity.EXTRA_DATA, "1§25§0§0§1§0§0§§§通知§首页§§§0§0§9001")).setup().get();
        // Drains every started intent and counts only those aimed at Launcher, so a duplicate
        // launch would make the count 2 and fail.
        int launchers = 0;
        for (Intent next = shadowOf(tap).getNextStartedActivity(); next != null; next = shadowOf(tap).getNextStartedActivity()) {
            launchers += Launcher.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, launchers);
    }

    @Test
    public void meetingNotificationOpensTheMeeting() {
        LocalStoreSingleton.getInstance().storeLoginUserToken("token-1001");
        // Same §-separated layout as the home payload; the test expects the 301 it carries to
        // reach the detail screen as EXTRA_MEETING_ID.
        String payload = "1§28§0§0§1§0§0§§§会议通知§月度物业服务例会§§会议§301§0§9001";
        PushDelegateActivity tap = Robolectric.buildActivity(PushDelegateActivity.class,
                new Intent(app, PushDelegateActivity.class).putExtra(PushDelegateActivity.EXTRA_DATA, payload)).setup().get();
        // The meeting opens over the home screen (startActivities: MainActivity, then the meeting).
        Intent opened = null;
        // Several intents may be started; the loop keeps the last one aimed at
        // ConferenceDetailActivity and skips the rest.
        for (Intent next = shadowOf(tap).getNextStartedActivity(); next != null; next = shadowOf(tap).getNextStartedActivity()) {
            if (ConferenceDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertEquals(301, opened.getIntExtra(ConferenceDetailActivity.EXTRA_MEETING_ID, 0));

        // The captured intent is started for real to show the detail loads the meeting's organiser
        // line from the server.
        ConferenceDetailActivity detail = start(ConferenceDetailActivity.class, opened);
        await(() -> shows(detail, "会议发起人：李娜"));
    }
}
