/*
 * Drives QualityTaskReportActivity end to end. The screen loads the unchecked plan list into
 * rv_quality_plan. The select-all and submit controls open a reason dialog, and confirming it
 * sends the report. Plan 5001 on the test server must then hold IsReported 2 and the entered
 * reason.
 */
package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Unchecked quality tasks (from the quality home): today's unchecked plans are listed (6104), all
 * are selected and reported with a reason (6105), and the server then holds them as reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualityTaskReportActivityTest extends QualityTestBase {

    @Test
    public void reportsTheUncheckedTasksWithAReason() {
        QualityTaskReportActivity activity = start(QualityTaskReportActivity.class, new Intent()).get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_quality_plan);
        // The list loads from the server in the background and must show one plan before anything
        // is selected.
        await(() -> list.getAdapter().getItemCount() == 1);

        click(activity.findViewById(R.id.iv_total_check));
        click(activity.findViewById(R.id.tv_total_submit));
        // The dialog opened by submit is read with ShadowDialog, and its reason field is filled
        // before confirming.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText("暴雨停工");
        click(dialog.findViewById(R.id.tv_dialog_confirm));

        // IsReported reaching 2 on plan 5001 shows the report arrived, and ReportReason is read
        // only after that.
        await(() -> server.store.first("qualityPlans", "ID", 5001).get("IsReported").getAsInt() == 2);
        assertEquals("暴雨停工", server.store.first("qualityPlans", "ID", 5001).get("ReportReason").getAsString());
    }
}
