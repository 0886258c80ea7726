package com.brirador.wygljava.office;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.matter.ProcessDraftBoxActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Workflow draft box (menu 7703A): the user's saved drafts are listed; tapping one reopens that
 * draft in the workflow web form.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessDraftBoxTest extends OfficeTestBase {

    @Test
    public void aDraftReopensInTheWebForm() throws Exception {
        ProcessDraftBoxActivity screen = launch(ProcessDraftBoxActivity.class, new Intent());
        XRecyclerView rows = screen.findViewById(R.id.recycler_view);
        await(() -> shows(row(rows), "请假流程"));

        row(rows).performClick();
        String url = started(screen).getStringExtra("matterUrl");
        assertTrue(url, url.contains("md=Draft") && url.contains("did=D3101"));
    }

    /** The first row under the refresh header (laid out first, so that the list makes it). */
    private static View row(XRecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);
        return rows.findViewHolderForAdapterPosition(1).itemView;
    }
}
