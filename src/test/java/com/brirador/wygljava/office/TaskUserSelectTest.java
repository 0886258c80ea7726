/*
 * Tests the person picker, which starts the colleague structure screen at once, and returns the
 * colleague tapped there. The first test feeds the structure screen's result code back to the
 * picker and expects RESULT_OK with the colleague's ID and name. The second recreates the picker
 * while the structure screen is open and expects the pick to survive. tapColleague waits for the
 * name to appear and clicks its row.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.StructureListActivity;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The person picker that task, service, quality and declaration screens open: it shows the
 * colleagues by organisation and hands the tapped one back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskUserSelectTest extends OfficeTestBase {

    @Test
    public void tappedColleagueIsHandedBack() throws Exception {
        TaskUserSelect picker = launch(TaskUserSelect.class, new Intent().putExtra("isUserSelect", true));
        // With isUserSelect set, launching the picker is enough to start the structure screen.
        Intent browse = started(picker);
        assertEquals(StructureListActivity.class.getName(), browse.getComponent().getClassName());

        StructureListActivity structure = launch(StructureListActivity.class, browse);
        tapColleague(structure, "王芳");
        // The structure screen finishes with result code 1, not RESULT_OK.
        assertEquals(1, shadowOf(structure).getResultCode());

        // The data is null, yet the assertions below expect the colleague, so the pick reaches the
        // picker other than through the result intent.
        shadowOf(picker).receiveResult(browse, 1, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(1002, chosen.getIntExtra("UserID", 0));
        assertEquals("王芳", chosen.getStringExtra("UserName"));
    }

    /** The picker recreated (a rotation) while the colleague list is open still hands the pick back. */
    @Test
    public void pickSurvivesThePickerBeingRecreated() throws Exception {
        ActivityController<TaskUserSelect> picker = Robolectric.buildActivity(TaskUserSelect.class,
                new Intent().putExtra("isUserSelect", true)).setup();
        StructureListActivity structure = launch(StructureListActivity.class, started(picker.get()));
        tapColleague(structure, "王芳");

        // Recreation destroys the picker and builds a new instance; picker.get() then returns the
        // new one.
        picker.recreate();
        // Request code 1 is delivered with the result code the structure screen set and no data,
        // as a real return would be.
        shadowOf(picker.get()).callOnActivityResult(1, shadowOf(structure).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        assertEquals(1002, shadowOf(picker.get()).getResultIntent().getIntExtra("UserID", 0));
    }

    /** Waits for the colleague list to show the name, then taps its row. */
    private static void tapColleague(StructureListActivity structure, String name) {
        PullToRefreshListView list = structure.findViewById(R.id.structure_listView);
        await(() -> listShows(list, name));
        // The search starts at position 1 of the wrapped list.
        int row = 1;
        // Rows are built fresh and checked for the name; the wait above ensures the loop meets it
        // before running past the end.
        while (!shows(list.getRefreshableView().getAdapter().getView(row, null, list.getRefreshableView()), name)) {
            row++;
        }
        list.getRefreshableView().performItemClick(null, row, 0);
    }
}
