/*
 * The test subscribes itself to the default EventBus only around the confirm click. It does this
 * so onPicked captures the bean that the picker posts.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.matter.MatterFlowBean;
import com.brirador.wygljava.activity.matter.MatterSelectFlowActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Flow-type picker: opening a folder type lists its process types; the one ticked is posted to
 * the flow filter with its folder path.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterSelectFlowTest extends OfficeTestBase {
    /**
     * This stays null if nothing is posted, and the final assertion would then fail with a
     * NullPointerException.
     */
    private MatterFlowBean picked;

    @Subscribe
    public void onPicked(MatterFlowBean bean) {
        picked = bean;
    }

    @Test
    public void aTickedTypeIsPostedWithItsPath() throws Exception {
        MatterSelectFlowActivity screen = launch(MatterSelectFlowActivity.class,
                new Intent().putExtra(MatterSelectFlowActivity.EXTRA_PAGE_TYPE, 1));
        ListView list = screen.findViewById(R.id.list_view);
        await(() -> listShows(list, "人事") && listShows(list, "采购流程"));
        // Opening the first entry replaces the list with that folder's process types.
        list.performItemClick(null, 0, 0);
        await(() -> listShows(list, "请假流程") && !listShows(list, "采购流程"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_checked).performClick();
        // The test registers after ticking, so only the confirm's post is captured. The finally
        // block unregisters it so the shared bus does not keep the test.
        EventBus.getDefault().register(this);
        try {
            screen.findViewById(R.id.tv_page_right).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The posted name joins the folder and the type with a slash.
        assertEquals("人事/请假流程", picked.mShowProcessName);
    }
}
