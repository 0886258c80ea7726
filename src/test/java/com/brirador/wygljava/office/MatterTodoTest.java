package com.brirador.wygljava.office;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.matter.MatterTodo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Handled workflows (menu 7702): the flows the user has handled are listed; tapping one opens its
 * form in the web view, signed with the user's session.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterTodoTest extends OfficeTestBase {

    @Test
    public void aHandledFlowOpensItsForm() throws Exception {
        MatterTodo screen = launch(MatterTodo.class, new Intent());
        PullToRefreshListView list = screen.findViewById(R.id.lsvTodo);
        await(() -> listShows(list, "报销申请-张伟"));
        list.getRefreshableView().performItemClick(null, 1, 0);
        String url = started(screen).getStringExtra("matterUrl");
        assertTrue(url, url.contains("tid=3003") && url.contains("session="));
    }
}
