/*
 * Exercises the classic plan flow through QualityMainActivity and B_QualityPlan_Sql. The down
 * button fills the local store with one plan (5001 at point 701). QualityItems, opened for that
 * point and today's date, marks items and saves them back into the same store, and the up button
 * sends the checked plan to the test server. The other two tests repeat the same download and then
 * look at one item's score screen or at the unchecked-plan list. The store is a singleton, so
 * closeStore destroys it after each test and the next test downloads again.
 */
package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Classic quality check (menu 7732): the home downloads today's plans, a point's items are all
 * passed and saved on the phone, and the upload leaves the checked plan on the server; the list of
 * unchecked plans opens one for checking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualityClassicTest extends QualityTestBase {

    @After
    public void closeStore() {
        B_QualityPlan_Sql.destroyInstance();
    }

    @Test
    public void downloadCheckAndUploadAPlan() {
        ActivityController<QualityMainActivity> home = start(QualityMainActivity.class, new Intent());
        B_QualityPlan_Sql sql = B_QualityPlan_Sql.getInstance(context);
        click(home.get().findViewById(R.id.down_lylt));
        // The download runs in the background, so the test waits for the local plan count to reach
        // 1 before it opens any screen.
        await(() -> sql.getPlanCount(new ReturnCodeE()) == 1);
        // The first argument of getPlan is 0 here and 1 once the plan is saved; each call finds
        // plan 5001 at its stage.
        assertEquals(1, sql.getPlan(new ReturnCodeE(), 0, 0).size());

        // the point is identified (QR or RFID): its plans of today open for checking
        QualityItems items = start(QualityItems.class, new Intent().putExtra("PointID", 701)
                .putExtra("PlanDate", DataUtils.getNowToFormatShort())).get();
        // btnAll passes every item of the point at once, so the save that follows records no
        // failed items.
        click(items.findViewById(R.id.quality_items_btnAll));
        click(items.findViewById(R.id.quality_items_btnSave));
        // After the save, reading with a first argument of 1 must return plan 5001 with
        // NoPassCount 0.
        QualityPlanE saved = sql.getPlan(new ReturnCodeE(), 1, 0).get(0);
        assertEquals(5001, saved.ID);
        assertEquals(0, saved.NoPassCount);

        // Pausing and resuming the home runs the callbacks it would get on returning from the
        // items screen, before the upload is pressed.
        home.pause().resume();
        click(home.get().findViewById(R.id.up_lylt));
        // IsChecked becoming 1 on the server record of plan 5001 shows the upload arrived, and
        // CheckDate must arrive with it.
        await(() -> server.store.first("qualityPlans", "ID", 5001).get("IsChecked").getAsInt() == 1);
        assertTrue(server.store.first("qualityPlans", "ID", 5001).has("CheckDate"));
        // Waiting for the toast lets the upload finish before closeStore destroys the store.
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())); // the upload has ended
    }

    @Test
    public void passedItemStartsAtItsFullScore() {
        ActivityController<QualityMainActivity> home = start(QualityMainActivity.class, new Intent());
        B_QualityPlan_Sql sql = B_QualityPlan_Sql.getInstance(context);
        click(home.get().findViewById(R.id.down_lylt));
        await(() -> sql.getPlanCount(new ReturnCodeE()) == 1);

        QualityItems items = start(QualityItems.class, new Intent().putExtra("PointID", 701)
                .putExtra("PlanDate", DataUtils.getNowToFormatShort())).get();
        // The OK control is taken from the row showing this item's text, so the test does not
        // depend on row order; it starts QualityAbnormal for a result.
        click(rowShowing(items.findViewById(R.id.lstItem), "草坪修剪整齐").findViewById(R.id.rdoOK));
        // The intent is taken from the for-result queue and used to build a real QualityAbnormal
        // screen.
        Intent open = shadowOf(items).getNextStartedActivityForResult().intent;
        QualityAbnormal item = start(QualityAbnormal.class, open).get();
        // the score field starts at the item's full score (5), the score saved when it is kept
        assertEquals("5.00", ((EditText) item.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void uncheckedPlansAreListedAndOneOpensForChecking() {
        ActivityController<QualityMainActivity> home = start(QualityMainActivity.class, new Intent());
        B_QualityPlan_Sql sql = B_QualityPlan_Sql.getInstance(context);
        click(home.get().findViewById(R.id.down_lylt));
        await(() -> sql.getPlanCount(new ReturnCodeE()) == 1);
        // The home is paused and resumed after the download, as on returning to it, before the
        // unchecked entry is clicked.
        home.pause().resume();

        click(home.get().findViewById(R.id.ll_unchecked));
        // The home only records that it started QualityActivity, so the test builds that screen
        // from the recorded intent.
        QualityActivity list = start(QualityActivity.class, shadowOf(home.get()).getNextStartedActivity()).get();
        // The count label must read 共1条 for the single downloaded plan.
        assertEquals("共1条", ((TextView) list.findViewById(R.id.txvItemCount)).getText().toString());
        ListView plans = list.findViewById(R.id.list_view);
        assertNotNull(rowShowing(plans, "中心花园"));
        plans.performItemClick(null, 0, 0);
        // A plan row opens QualityItems for a result, carrying PlanID 5001 and PointID 701; this
        // is the same point the first test opens directly.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(QualityItems.class.getName(), open.getComponent().getClassName());
        assertEquals(5001, open.getIntExtra("PlanID", 0));
        assertEquals(701, open.getIntExtra("PointID", 0));
    }
}
