/*
 * Loads the reservoir project list and one project's detail from the server and checks what they
 * render. The list test finds a row by its title text. It then walks up the parents to the
 * RecyclerView's child so tvIndex is read from that row alone. The detail test starts the detail
 * screen directly with project id R2.
 */
package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.pm.ReservoirDetailActivity;
import com.brirador.wygljava.pm.ReservoirListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Reservoir projects (menu 77307): the list and its total come from the server; a project's detail
 * shows its contact and whether it is a cooperation project.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ReservoirTest extends ModulesTestBase {

    @Test
    public void projectsAreListedThenOneIsShown() {
        ReservoirListActivity list = start(ReservoirListActivity.class, new Intent(app, ReservoirListActivity.class));
        await(() -> shows(list, "滨江写字楼物业服务项目"));
        assertTrue(shows(list, "城西住宅小区前期介入"));
        View row = findText(list.getWindow().getDecorView(), "滨江写字楼物业服务项目");
        // Climbs from the matched TextView to the item view directly under the RecyclerView.
        // Searching for tvIndex from the decor view would hit whichever row comes first.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("1", ((TextView) row.findViewById(R.id.tvIndex)).getText().toString()); // the rows are numbered from 1

        ReservoirDetailActivity detail = start(ReservoirDetailActivity.class, new Intent(app, ReservoirDetailActivity.class)
                .putExtra(ReservoirDetailActivity.EXTRA_ID, "R2"));
        await(() -> shows(detail, "城西住宅小区前期介入"));
        assertEquals("13700000002", ((TextView) detail.findViewById(R.id.tvCooperUserPhone)).getText().toString());
        // The cooperation flag is compared as exact text, so a different yes/no wording would
        // fail.
        assertEquals("否", ((TextView) detail.findViewById(R.id.tvCooperationProject)).getText().toString());
    }
}
