/*
 * Opens the problem detail for problem 1001 in the detail-check stage and checks that an empty
 * submit is answered with the field's own prompt as a toast.
 */
package com.brirador.wygljava.house;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.type.CheckStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The handover problem detail submitted with nothing filled in answers with the field's own prompt (its hint);
 * the meter-reading screen's empty submit is checked in CheckHouseTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class CheckHouseEmptySubmitTest extends HouseTestBase {

    @Test
    public void emptyRectificationAsksForWhatWasDone() {
        Intent intent = new Intent(app, CheckHouseProblemDetailActivity.class)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_PROBLEM_BEAN_ID, 1001)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        // The wait for the problem's description ensures the detail has loaded before the submit
        // label is read.
        CheckHouseProblemDetailActivity activity = start(CheckHouseProblemDetailActivity.class, intent);
        await(() -> shows(activity, "客厅墙面空鼓"));

        TextView submit = activity.findViewById(R.id.tv_submit);
        // The label shows which action the submit takes in this stage before it is tapped.
        assertEquals("完成修复", submit.getText().toString());
        click(submit);
        // The toast is read right after the click, so the empty check must run on the main thread
        // without waiting.
        assertEquals("请输入问题整改情况", ShadowToast.getTextOfLatestToast());
    }
}
