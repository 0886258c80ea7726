/*
 * Opens the arrears dashboard and the chase list against the test server and checks what each
 * screen shows. The dashboard test waits for the rate text before it reads the pending and
 * reminded counts. The list test counts data rows without the pull-to-refresh header and footer
 * views.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.arrears.ArrearsActivity;
import com.brirador.wygljava.activity.arrears.ArrearsWaitActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The arrears dashboard (menu 7705B) and its chase list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ArrearsTest extends ChargeTestBase {

    @Test
    public void dashboardShowsPendingRemindedAndRate() {
        ArrearsActivity activity = start(ArrearsActivity.class, new Intent(app, ArrearsActivity.class));
        TextView rate = activity.findViewById(R.id.tv_arrears_rate);
        // The rate is the last value the test waits on; once it shows 50.00%, the reply has been
        // bound and the two counts are read.
        await(() -> "50.00%".equals(rate.getText().toString()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_wait_arrears)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_all_arrears)).getText().toString());
    }

    @Test
    public void chaseListShowsTheLettersToChase() {
        ArrearsWaitActivity activity = start(ArrearsWaitActivity.class,
                new Intent(app, ArrearsWaitActivity.class).putExtra("TYPE", 0));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.rv_arrears_wait)).getRefreshableView();
        // The adapter may still be null until the first page arrives, so the test checks it before
        // counting rows.
        await(() -> list.getAdapter() != null && rows(list) > 0);
        assertEquals(1, rows(list));
    }

    /**
     * Data rows only: the list's header and footer views are counted by the adapter too.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
