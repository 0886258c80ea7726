/*
 * Logs a follow-up on an order in handling (status 20) through the follow-up screen. The test
 * picks a follow-up type from the dictionary picker, types the note and submits. It then checks
 * that the status is unchanged and the last step is the follow-up label.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOOrderFollowUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOOrderFollowUpActivityTest extends WOTestBase {

    /** A follow-up is logged; the status stays. */
    @Test
    public void recordsAFollowUp() {
        // The follow-up screen runs under the action name comment.
        WOOrderFollowUpActivity screen = startAction(WOOrderFollowUpActivity.class, "comment", order(20));
        click(screen.findViewById(R.id.tv_follow_up_type));
        pick(screen, "com.brirador.delegate.ui.SelectDictionaryActivity", new Intent().putExtra("extra_result", item(1, "电话跟进")));
        ((EditText) screen.findViewById(R.id.et_follow_up_type_reason)).setText("已电话联系业主");
        click(screen.findViewById(R.id.tv_submit));
        await(screen::isFinishing);
        // A follow-up only adds a step; the status staying at 20 is part of the check.
        assertEquals("20", status());
        assertEquals("跟进", lastStep());
    }
}
