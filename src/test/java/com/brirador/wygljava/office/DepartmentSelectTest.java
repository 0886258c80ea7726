package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.DepartmentSelectActivity;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Department picker (as FamilyReportListActivity opens it): drill from the top department into its
 * children, pick one that has none, confirm; the pick and its path come back.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentSelectTest extends OfficeTestBase {

    @Test
    public void drillDownPickAndConfirm() throws Exception {
        DepartmentSelectActivity screen = launch(DepartmentSelectActivity.class,
                new Intent().putExtra("IsAllowNoChoice", false));
        ListView list = screen.findViewById(R.id.lsvDepartment);
        await(() -> listShows(list, "物业服务中心"));

        tapRow(list, 0);
        await(() -> listShows(list, "工程部"));
        AtomicInteger replies = new AtomicInteger();
        screen.mHttpTask = new HttpTask(screen, new HttpTask.HttpTaskImplements() {
            public void onHttpSuccess(BaseResponseData data, String code) { screen.onHttpSuccess(data, code); }
            public void onHttpFailure(BaseResponseData data, String code) { screen.onHttpFailure(data, code); }
            public void onHttpFinish() { screen.onHttpFinish(); replies.incrementAndGet(); }
        });
        tapRow(list, 1);
        await(() -> replies.get() == 1);

        tap(screen.findViewById(R.id.common_topbar_right_btn_bc));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("12", result.getStringExtra(DepartmentSelectActivity.EXTRA_RESULT_DEPARTMENT_ID));
        assertEquals("物业服务中心 > 工程部", result.getStringExtra("DepartmentNamePath"));
    }

    private static void tapRow(ListView list, int position) {
        tap(list.getAdapter().getView(position, null, list).findViewById(R.id.rllItem));
    }
}
