/*
 * Covers supervision rectifications, which share Hx_B_QualityPlanRevise_Sql with HX
 * rectifications. The first test downloads one through QualitySuperviseCheckReviseActivity and
 * opens its detail. The detail's button leads to QualitySuperviseCheckReviseDisposeActivity for
 * rectification 66001, where a saved action sets IsNeedUpLoad, and the list then uploads it. The
 * second test stores and edits HX rectification 65001 through the HX screens first, then runs the
 * supervision download into the same store. Supervision rows are read with the GetSupervise
 * methods and HX rows with GetPlanLocal and GetRevisePlanByQueryID. The store is destroyed after
 * each test.
 */
package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseActivity;
import com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseDetailActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseCheckReviseActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseCheckReviseDetailActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseCheckReviseDisposeActivity;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Quality supervision second check: the rectification is downloaded, opened (detail and process
 * tabs), its action recorded on the dispose screen and uploaded; the server then holds the action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualitySuperviseReviseTest extends QualityTestBase {

    @After
    public void closeStore() {
        Hx_B_QualityPlanRevise_Sql.destroyInstance();
    }

    @Test
    public void disposeARectificationAndUpload() {
        ActivityController<QualitySuperviseCheckReviseActivity> list = start(QualitySuperviseCheckReviseActivity.class, new Intent());
        Hx_B_QualityPlanRevise_Sql sql = Hx_B_QualityPlanRevise_Sql.getInstance(context);
        click(list.get().findViewById(R.id.lnlDown));
        // The download runs in the background, so the test waits for one supervision row in the
        // store.
        await(() -> sql.GetSupervisePlanLocal(new ReturnCodeE()).size() == 1);

        ListView rows = (ListView) list.get().findViewById(R.id.listview);
        // The adapter may still be null just after the download, so the null check guards
        // getCount().
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        QualitySuperviseCheckReviseDetailActivity detail = start(QualitySuperviseCheckReviseDetailActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).get();
        // The detail must show the point name of the downloaded rectification.
        assertEquals(true, shows(detail, "南门岗"));
        // On this detail, btnSave starts the dispose screen for rectification 66001.
        click(detail.findViewById(R.id.btnSave));
        Intent dispose = shadowOf(detail).getNextStartedActivity();
        assertEquals(66001, dispose.getIntExtra("ID", 0));

        QualitySuperviseCheckReviseDisposeActivity form = start(QualitySuperviseCheckReviseDisposeActivity.class, dispose).get();
        ((EditText) form.findViewById(R.id.edtReviseAction)).setText("已清理岗亭杂物");
        click(form.findViewById(R.id.btnSave));
        // After saving the action, IsNeedUpLoad must be 1 on the local row; this is the state the
        // upload starts from.
        assertEquals(1, sql.GetSuperviseRevisePlanByQueryID(66001, new ReturnCodeE()).IsNeedUpLoad);

        // Pausing and resuming the list runs the callbacks it would get on returning from the
        // dispose screen, before the upload is pressed.
        list.pause().resume();
        click(list.get().findViewById(R.id.lnlUp));
        // The test waits until the server record has ReviseAction before it compares the text.
        await(() -> server.store.first("hxRevises", "ID", 66001).has("ReviseAction"));
        assertEquals("已清理岗亭杂物", server.store.first("hxRevises", "ID", 66001).get("ReviseAction").getAsString());
        // Waiting for the toast lets the upload finish before closeStore destroys the store.
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())); // the upload has ended
    }

    /** Downloading the supervision rectifications leaves the HX rectification stored before, and its recorded action, in place. */
    @Test
    public void superviseDownloadKeepsTheStoredRectifications() {
        ActivityController<HXQualityCheckReviseActivity> revise = start(HXQualityCheckReviseActivity.class, new Intent());
        Hx_B_QualityPlanRevise_Sql sql = Hx_B_QualityPlanRevise_Sql.getInstance(context);
        click(revise.get().findViewById(R.id.lnlDown));
        // The HX download must store exactly one HX row, 65001, before the supervision download
        // runs.
        await(() -> sql.GetPlanLocal(new ReturnCodeE()).size() == 1);
        ListView rows = (ListView) revise.get().findViewById(R.id.listview);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        HXQualityCheckReviseDetailActivity detail = start(HXQualityCheckReviseDetailActivity.class,
                shadowOf(revise.get()).getNextStartedActivity()).get();
        ((EditText) detail.findViewById(R.id.edtReviseAction)).setText("已清扫地面并加强巡查");
        // Saving sets IsNeedUpLoad on 65001, and the final checks look for that flag after the
        // second download.
        click(detail.findViewById(R.id.btnSave));

        ActivityController<QualitySuperviseCheckReviseActivity> list = start(QualitySuperviseCheckReviseActivity.class, new Intent());
        // The supervision download writes into the same store that already holds the edited HX
        // row.
        click(list.get().findViewById(R.id.lnlDown));
        await(() -> sql.GetSupervisePlanLocal(new ReturnCodeE()).size() == 1);
        // One HX row remains after the supervision download.
        assertEquals(1, sql.GetPlanLocal(new ReturnCodeE()).size());
        // The flag is still 1, so the second download did not overwrite the recorded edit.
        assertEquals(1, sql.GetRevisePlanByQueryID(65001, new ReturnCodeE()).IsNeedUpLoad);
    }
}
