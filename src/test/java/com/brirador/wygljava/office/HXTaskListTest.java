package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.activity.task.HXTaskListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HX tasks: the user's to-do task is listed; tapping it opens its detail with the steps taken so far.
 */
@RunWith(RobolectricTestRunner.class)
public class HXTaskListTest extends OfficeTestBase {

    @Test
    public void aListedTaskOpensWithItsSteps() throws Exception {
        HXTaskListActivity list = launch(HXTaskListActivity.class, new Intent());
        PullToRefreshListView rows = list.findViewById(R.id.list_view);
        await(() -> listShows(rows, "巡查1栋消防通道"));
        ListView view = rows.getRefreshableView();
        view.getAdapter().getView(view.getHeaderViewsCount(), null, view).performClick();
        Intent open = started(list);
        assertEquals(HXTaskDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(8001, open.getLongExtra("ID", 0));

        HXTaskDetailActivity detail = launch(HXTaskDetailActivity.class, open);
        await(() -> listShows(detail.findViewById(R.id.lsvStep), "请尽快处理"));
    }
}
