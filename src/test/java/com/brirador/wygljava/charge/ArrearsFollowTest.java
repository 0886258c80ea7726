package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.arrears.ArrearsDetailActivity;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * A follow-up record (催缴跟进) of an arrears letter: stage, result and reason are picked and the
 * server then holds the record and counts the letter as reminded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ArrearsFollowTest extends ChargeTestBase {

    @Test
    public void followUpIsRecorded() {
        ArrearsDetailActivity activity = start(ArrearsDetailActivity.class,
                new Intent(app, ArrearsDetailActivity.class).putExtra("ChargeReminderLetterID", 4001L));
        TextView customer = activity.findViewById(R.id.tv_customer_name);
        await(() -> customer.getText().toString().contains("赵敏"));

        pick(activity, R.id.lylt_progress_status, null);
        pick(activity, R.id.lylt_reminder_result, "同意缴纳");
        pick(activity, R.id.lylt_reject_reason, null);
        activity.findViewById(R.id.btn_post).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, server.store.find("arrearsRecords", r -> Store.eq(r, "ChargeReminderLetterID", 4001)).size());
        assertEquals("1", Store.str(server.store.first("arrearsLetters", "ChargeReminderLetterID", 4001), "Reminded"));
    }

    /** Opens the row's option dialog (its options come from the server) and picks label, or the first. */
    private static void pick(ArrearsDetailActivity activity, int row, String label) {
        await(() -> {
            ShadowAlertDialog.reset();
            activity.findViewById(row).performClick();
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // before the options arrive the dialog has no list
            return dialog != null && dialog.getListView() != null && shadowOf(dialog).getItems().length > 0;
        });
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int index = java.util.Arrays.asList(dialog.getItems()).indexOf(label);
        dialog.clickOnItem(Math.max(index, 0));
        ShadowLooper.idleMainLooper();
    }
}
