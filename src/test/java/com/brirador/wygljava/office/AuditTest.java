/*
 * Covers two audit flows on issue 9001 in the server store's "audits" table. The first opens the
 * issue from the list and taps delay. It commits the dialog once with no reason and checks that
 * AuditStatus is still 1. It then commits again with a reason and expects status 2, the saved
 * reason, a 申请延期 entry in Process, and the delay button hidden. The second opens the detail
 * straight from an ID extra, marks the issue rectified, and expects AuditStatus 10 with the
 * opinion saved.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.audit.AuditDetailActivity;
import com.brirador.wygljava.activity.audit.AuditMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Mobile audit (menu 7752): the user's audit issues are listed; the one to rectify opens, and a
 * delay request with a reason reaches the server (without a reason it is not sent) and the screen
 * shows the issue's new status; an issue waiting for rectification (待整改) is marked rectified.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditTest extends OfficeTestBase {

    @Test
    public void rectifierAsksForADelay() throws Exception {
        AuditMainActivity main = launch(AuditMainActivity.class, new Intent());
        ListView list = main.findViewById(R.id.lsvAudit);
        await(() -> listShows(list, "收费台账审计"));
        // Position 0 is the first row; its click must start the detail for issue 9001.
        list.performItemClick(null, 0, 0);
        Intent open = started(main);
        assertEquals(9001, open.getLongExtra("ID", 0));

        AuditDetailActivity detail = launch(AuditDetailActivity.class, open);
        View delay = detail.findViewById(R.id.btnDelay);
        // The test waits until the delay button is showing, because clicking it before the detail
        // has loaded would do nothing useful.
        await(delay::isShown);
        delay.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This first commit has an empty reason field; status 1 afterwards shows the server record
        // was not changed.
        dialog.findViewById(R.id.btnCommit).performClick();
        assertEquals(1, server.store.first("audits", "ID", 9001).get("AuditStatus").getAsInt());

        ((EditText) dialog.findViewById(R.id.edtDelayReason)).setText("材料未到");
        dialog.findViewById(R.id.btnCommit).performClick();
        // Both must hold together: the status text 延期中 is on screen and the delay button is no
        // longer showing.
        await(() -> shows(detail.getWindow().getDecorView(), "延期中") && !delay.isShown());
        assertEquals(2, server.store.first("audits", "ID", 9001).get("AuditStatus").getAsInt());
        assertEquals("材料未到", server.store.first("audits", "ID", 9001).get("DelayReason").getAsString());
        assertTrue(server.store.first("audits", "ID", 9001).get("Process").toString().contains("申请延期"));
    }

    @Test
    public void rectifierFinishesAnIssueWaitingForRectification() throws Exception {
        // 9001L makes the extra a long, matching the getLongExtra read that the first test's list
        // click is checked with.
        AuditDetailActivity detail = launch(AuditDetailActivity.class, new Intent().putExtra("ID", 9001L));
        View done = detail.findViewById(R.id.btnReviseDone);
        await(done::isShown);
        done.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtAuditedBodyOpinion)).setText("收据已全部入账");
        dialog.findViewById(R.id.btnCommit).performClick();
        // Status 10 is what the test expects after rectification; the opinion typed in the dialog
        // must be stored as AuditedBodyOpinion.
        await(() -> server.store.first("audits", "ID", 9001).get("AuditStatus").getAsInt() == 10);
        assertEquals("收据已全部入账", server.store.first("audits", "ID", 9001).get("AuditedBodyOpinion").getAsString());
    }
}
