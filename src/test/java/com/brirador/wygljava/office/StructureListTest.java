/*
 * Checks the colleague structure screen in two ways. A tapped colleague row starts the contact
 * card with that colleague's ID, and the card then shows the phone number and name held on the
 * server. A department opened directly shows its name once among the path bar's TextViews. The
 * static lastDepartmentName is cleared around the second test so that crumbs left by other tests
 * cannot change the count.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.StructureListActivity;
import com.brirador.wygljava.activity.my.ContactInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Colleagues: the org structure lists the colleagues; tapping one opens the contact card with the
 * details the server holds for them.
 */
@RunWith(RobolectricTestRunner.class)
public class StructureListTest extends OfficeTestBase {

    @Test
    public void aColleagueOpensTheirContactCard() throws Exception {
        StructureListActivity list = launch(StructureListActivity.class, new Intent());
        PullToRefreshListView rows = list.findViewById(R.id.structure_listView);
        await(() -> listShows(rows, "王芳"));
        // The click goes to the list wrapped inside the pull-to-refresh view; position 2 is 王芳's
        // row, as the UserId 1002 check below confirms.
        rows.getRefreshableView().performItemClick(null, 2, 0);
        Intent open = started(list);
        assertEquals(ContactInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1002, open.getIntExtra("UserId", 0));

        ContactInfoActivity card = launch(ContactInfoActivity.class, open);
        // The phone number comes from a later server reply, so the test waits for it before
        // reading the name.
        await(() -> shows(card.getWindow().getDecorView(), "13800000002"));
        assertEquals("王芳", ((TextView) card.findViewById(R.id.txvUserName)).getText().toString());
    }

    /** A department opened from the top level shows its name once in the path bar. */
    @Test
    public void aDepartmentShowsOneCrumb() {
        // lastDepartmentName is static and outlives each activity, so it is emptied before the
        // launch.
        StructureListActivity.lastDepartmentName.clear();
        StructureListActivity dept = launch(StructureListActivity.class, new Intent()
                .putExtra("DepartmentID", "11").putExtra("DepartmentName", "工程部"));
        android.view.ViewGroup bar = dept.findViewById(R.id.structure_lay);
        int crumbs = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Only TextViews whose text is exactly 工程部 count as crumbs.
            if (bar.getChildAt(i) instanceof TextView && "工程部".equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                crumbs++;
            }
        }
        // Clearing comes before the assertion, so a failing count still leaves the static list
        // empty for later tests.
        StructureListActivity.lastDepartmentName.clear();
        assertEquals(1, crumbs);
    }
}
