package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingPrecinctActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Project choice: the user's projects are offered; choosing one keeps it as the current project,
 * makes it the user's default on the server and hands it back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPrecinctTest extends OfficeTestBase {

    @Test
    public void choosingAProjectMakesItCurrent() throws Exception {
        SettingPrecinctActivity screen = launch(SettingPrecinctActivity.class, new Intent());
        View root = screen.getWindow().getDecorView();
        await(() -> grid(root) != null && grid(root).getCount() == 2);
        GridView grid = grid(root);
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals(true, shows(row, "翠湖苑"));
        row.findViewById(R.id.rllItem).performClick();

        await(screen::isFinishing);
        assertEquals(102, shadowOf(screen).getResultIntent().getIntExtra("PrecinctID", 0));
        assertEquals(102, LocalStoreSingleton.getInstance().getPrecinctID());
        assertEquals(102, server.store.first("users", "UserID", 1001).get("PrecinctID").getAsInt());
    }

    /** The project grid of the pager's current page (laid out first, so that the pager adds its page). */
    private static GridView grid(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return find(root);
    }

    private static GridView find(View root) {
        if (root instanceof GridView && ((GridView) root).getAdapter() != null) {
            return (GridView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            GridView found = find(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
