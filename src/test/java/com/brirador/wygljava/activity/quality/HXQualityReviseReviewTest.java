/*
 * Drives one rectification (ID 65001) through both halves of its cycle against the test server.
 * First the revise list downloads it into Hx_B_QualityPlanRevise_Sql, its detail screen saves an
 * action that flags it for upload, and the list uploads it. Then the review list downloads into
 * Hx_B_QualityPlanReview_Sql, the review detail marks it passed, and the review list uploads. Each
 * step is awaited before the next one starts. Both stores come from getInstance(context), so
 * closeStores destroys both after the test so that rows do not carry over into other tests.
 */
package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.qualityReCheck.HXQualityCheckReviewActivity;
import com.brirador.wygljava.activity.qualityReCheck.HXQualityCheckReviewDetailActivity;
import com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseActivity;
import com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseDetailActivity;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CustomRadioGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * HX rectification and review (V10 to-do): the rectifier downloads his rectification, records the
 * action on its detail screen and uploads it; the reviewer then downloads it, passes it and
 * uploads, and the server holds the rectification as passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HXQualityReviseReviewTest extends QualityTestBase {

    @After
    public void closeStores() {
        // Both stores are destroyed after every test, whether it passed or failed, so the next
        // test's getInstance(context) call does not reuse this test's instances.
        Hx_B_QualityPlanRevise_Sql.destroyInstance();
        Hx_B_QualityPlanReview_Sql.destroyInstance();
    }

    @Test
    public void rectifyThenReview() {
        ActivityController<HXQualityCheckReviseActivity> revise = start(HXQualityCheckReviseActivity.class, new Intent());
        click(revise.get().findViewById(R.id.lnlDown));
        Hx_B_QualityPlanRevise_Sql reviseSql = Hx_B_QualityPlanRevise_Sql.getInstance(context);
        // The download finishes in the background, so the test waits until exactly one plan is
        // stored locally before it touches the list.
        await(() -> reviseSql.GetPlanLocal(new ReturnCodeE()).size() == 1);

        ListView list = (ListView) revise.get().findViewById(R.id.listview);
        // The adapter may still be null just after the download, so the null check guards
        // getCount().
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(revise.get()).getNextStartedActivity();
        // Row 0 is the only downloaded row and must open the detail for rectification 65001; the
        // detail screen is then built from this same intent.
        assertEquals(65001, open.getIntExtra("ID", 0));

        HXQualityCheckReviseDetailActivity detail = start(HXQualityCheckReviseDetailActivity.class, open).get();
        ((EditText) detail.findViewById(R.id.edtReviseAction)).setText("已清扫地面并加强巡查");
        click(detail.findViewById(R.id.btnSave));
        // After saving the action, IsNeedUpLoad must be 1 on the local row; this is the state the
        // upload starts from.
        assertEquals(1, reviseSql.GetRevisePlanByQueryID(65001, new ReturnCodeE()).IsNeedUpLoad);

        // Pausing and resuming the list runs the callbacks it would get on returning from the
        // detail screen, before the upload button is pressed.
        revise.pause().resume();
        click(revise.get().findViewById(R.id.lnlUp));
        // The test waits until the server record has ReviseAction, so the value is compared only
        // once the upload has reached the record.
        await(() -> server.store.first("hxRevises", "ID", 65001).has("ReviseAction"));
        assertEquals("已清扫地面并加强巡查", server.store.first("hxRevises", "ID", 65001).get("ReviseAction").getAsString());

        // the reviewer (also 1001 here) downloads it, passes it and uploads
        ActivityController<HXQualityCheckReviewActivity> review = start(HXQualityCheckReviewActivity.class, new Intent());
        click(review.get().findViewById(R.id.lnlDown));
        Hx_B_QualityPlanReview_Sql reviewSql = Hx_B_QualityPlanReview_Sql.getInstance(context);
        await(() -> reviewSql.GetPlanLocal(new ReturnCodeE()).size() == 1);

        // The review detail is opened directly with ID 65001 instead of through a click on the
        // review list.
        HXQualityCheckReviewDetailActivity reviewDetail = start(HXQualityCheckReviewDetailActivity.class,
                new Intent().putExtra("ID", 65001)).get();
        ((CustomRadioGroup) reviewDetail.findViewById(R.id.reviewResult)).setChecked(0);
        click(reviewDetail.findViewById(R.id.btnSave));
        review.pause().resume();
        click(review.get().findViewById(R.id.lnlUp));
        // The test waits for ReviewStatus to reach 1 before it reads IsReviewPass from the same
        // server record.
        await(() -> server.store.first("hxRevises", "ID", 65001).get("ReviewStatus").getAsInt() == 1);
        assertEquals(1, server.store.first("hxRevises", "ID", 65001).get("IsReviewPass").getAsInt());
        // Waiting for the toast lets the upload's work finish before closeStores destroys the
        // stores.
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())); // the upload has ended
    }
}
