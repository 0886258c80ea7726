/*
 * Works the multi-select renovation-project picker through its list, whose only row holds a grid
 * of project cells. grid and cell ask the adapters for fresh views on each call, so every tap goes
 * to the listeners the adapters attach to newly built views. One test checks that a long press
 * followed by a tap selects two projects and that 确定 returns their IDs and names. The other checks
 * that looking into one project and leaving through the root crumb does not change which project
 * is stored.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingFitmentPrecinctActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Renovation-patrol projects (menu 7707, multi-select): a long press starts choosing, a tap adds
 * another project, 确定 returns both.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFitmentPrecinctTest extends OfficeTestBase {

    @Test
    public void chooseTwoProjects() throws Exception {
        // The two extras switch the screen into detail selection with multiple choice.
        SettingFitmentPrecinctActivity screen = launch(SettingFitmentPrecinctActivity.class, new Intent()
                .putExtra("isSelectPrecinctDetail", true).putExtra("isSingleChoice", false));
        ListView list = screen.findViewById(R.id.list_view_precinct);
        // Projects arrive from the server, so the test waits until the grid's adapter exists and
        // holds both of them.
        await(() -> grid(list).getAdapter() != null && grid(list).getAdapter().getCount() == 2);

        cell(list, 0).performLongClick();
        // The long press posts work to the main looper; idling it lets the screen enter selection
        // mode before the next tap.
        ShadowLooper.idleMainLooper();
        tap(cell(list, 1));
        tap(screen.findViewById(R.id.txvOK));

        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // IDs and names come back comma-joined in the order they were chosen: 101 then 102, 阳光花园
        // then 翠湖苑.
        assertEquals("101,102", result.getStringExtra("ResIDs"));
        assertEquals("阳光花园,翠湖苑", result.getStringExtra("ResNames"));
    }

    /** A project looked into and left through the root crumb does not stand in for the project then chosen. */
    @Test
    public void projectChosenAfterLookingIntoAnotherIsStored() throws Exception {
        SettingFitmentPrecinctActivity screen = launch(SettingFitmentPrecinctActivity.class, new Intent()
                .putExtra("isSelectPrecinctDetail", true).putExtra("isSingleChoice", false));
        ListView list = screen.findViewById(R.id.list_view_precinct);
        await(() -> grid(list).getAdapter() != null && grid(list).getAdapter().getCount() == 2);
        tap(cell(list, 0)); // into 阳光花园
        // Child 1 of the path bar is the root crumb.
        tap(((android.view.ViewGroup) screen.findViewById(R.id.structure_lay)).getChildAt(1)); // the root crumb
        cell(list, 1).performLongClick(); // 翠湖苑
        ShadowLooper.idleMainLooper();
        tap(screen.findViewById(R.id.txvOK));
        // The project chosen after going back, 102, must be the one stored, not 101, which was
        // only looked into.
        assertEquals(102, LocalStoreSingleton.getInstance().getPrecinctID());
    }

    /** The one row of the list holds the projects' grid. */
    private static GridView grid(ListView list) {
        // Row 0 is requested with no view to reuse, and the grid is taken from that new view.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.gv_precinct);
    }

    private static View cell(ListView list, int position) {
        GridView grid = grid(list);
        // Each cell's clickable area is its rllItem view, taken from a fresh view for the given
        // position.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.rllItem);
    }
}
