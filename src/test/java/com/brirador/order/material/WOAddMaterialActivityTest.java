/*
 * Tests the material picker for store house 1 against the test server. One test ticks a listed
 * material and reads the selection back from the result intent. The other makes the list request
 * fail during a pull-to-refresh and checks that the failure message is shown and the refresh ends.
 * Both tests wait for a known material name to appear first, because the first load is
 * asynchronous.
 */
package com.brirador.order.material;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brirador.delegate.bean.work_order.material.WOMaterialDetailBean;
import com.brirador.order.R;
import com.brirador.order.WOTestBase;
import com.brirador.order.ui.WOAddMaterialActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Kotlin screen: in the build once the module's .kt files are compiled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOAddMaterialActivityTest extends WOTestBase {

    /** Lists the materials of the store house; the ticked one comes back with a count of 1. */
    @Test
    public void picksMaterialsOfTheStoreHouse() {
        WOAddMaterialActivity screen = start(WOAddMaterialActivity.class,
                new Intent(app, WOAddMaterialActivity.class).putExtra(WOAddMaterialActivity.EXTRA_WAREHOUSE_ID, 1));
        await(() -> findText(screen.getWindow().getDecorView(), "水龙头") != null);
        // The checkbox is found from the parent of the matching name view, so the name and its
        // check box must share one row layout.
        View row = (View) findText(screen.getWindow().getDecorView(), "水龙头").getParent();
        click(row.findViewById(R.id.cb_check));
        click(screen.findViewById(R.id.tvSubmit));
        // After submit, the screen's result intent carries the ticked materials under
        // EXTRA_RESULT. Ticking gives a check count of 1, as the asserts below expect.
        List<?> picked = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra(WOAddMaterialActivity.EXTRA_RESULT);
        assertEquals(1, picked.size());
        assertEquals(301, ((WOMaterialDetailBean) picked.get(0)).getId());
        assertEquals(1, ((WOMaterialDetailBean) picked.get(0)).getCheckCount());
    }

    /** A pull-to-refresh whose request fails shows the message and ends the refresh. */
    @Test
    public void aFailedRefreshEndsTheRefresh() {
        WOAddMaterialActivity screen = start(WOAddMaterialActivity.class,
                new Intent(app, WOAddMaterialActivity.class).putExtra(WOAddMaterialActivity.EXTRA_WAREHOUSE_ID, 1));
        await(() -> findText(screen.getWindow().getDecorView(), "水龙头") != null);
        // The list endpoint is replaced only after the first load has succeeded, so only the
        // refresh meets the failure. The handler throws a Failure with code -1 and the message the
        // toast must show.
        server.rest("api/service/service-wygl/getMaterialList", c -> {
            throw new backend.Handlers.Failure("-1", "服务器繁忙");
        });
        XRecyclerView list = screen.findViewById(R.id.recyclerView);
        list.refresh();
        await(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // A GONE header shows that the refresh was ended even though its request failed.
        assertEquals(View.GONE, list.getDefaultRefreshHeaderView().getVisibility());
    }
}
